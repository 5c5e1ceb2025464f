/*
 * Handles the reply to the order-generation request for UnionPay. A successful reply passes the
 * first returned recharge to startUnionPay. An error reply is reported to the payer as a failed
 * payment.
 */
package com.telvovex.sdk.payment.unionpay;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSRechargeEntity;

import java.util.List;

/**
 * 
 * 生成订单后响应
 * 
 */
final class UnionPayOrderCallback implements EntityListener<KSRechargeEntity> {
	
	/**
	 * 银联支付
	 */
	private UnionPayRecharge pay;

	UnionPayOrderCallback(UnionPayRecharge pay)
	{
		this.pay = pay;
	}

	@Override
	public final void addListener(ListResponse<KSRechargeEntity> response)
	{
		List<KSRechargeEntity> list = response.getList();
		// With an empty list, the control is not started and the payer's listener is not called.
		if(!list.isEmpty()) {
			KSRechargeEntity entity = list.get(0);
			pay.startUnionPay(entity);
		}
	}

	@Override
	public final void removeListener(ListResponse<KSRechargeEntity> response) 
	{
		// No order, nothing to pay: the listener learns it as a failed payment.
		pay.onPayResult("fail");
	}
}
