package com.telvovex.sdk.payment.unionpay;

import android.app.Activity;

import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.callback.EventListener;
import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.payment.base.BasePayment;
import com.telvovex.sdk.payment.recharge.GenerateOrderTask;
import com.nox.client.entity.KSRechargeEntity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 
 * 银联支付
 * 
 */
public final class UnionPayRecharge extends BasePayment
{
	/**
	 * 业务平台对象
	 */
	private SdkFacade sdk;
	
	/**
	 * The facade is kept for the order request; the activity goes to the base class, where
	 * startUnionPay reads it.
	 */
	public UnionPayRecharge(SdkFacade sdk, Activity context)
	{
		super(context);
		this.sdk = sdk;
	}

	/**
	 * 调起银联控件
	 */
	protected final void startUnionPay(KSRechargeEntity recharge)
	{
		// This is called from UnionPayOrderCallback, so recharge is the server's generated order,
		// whose payed order number the control needs.
		String payedOrder = recharge.getPayedOrder();
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, payedOrder, "01");
	}
	
	@Override
	public final void recharge(KSRechargeEntity recharge, EventListener<KSRechargeEntity> vo) 
	{
		// 生成充值订单回调
		EntityListener<KSRechargeEntity> callback = new UnionPayOrderCallback(this);
		
		// 生成充值订单任务
		GenerateOrderTask task = new GenerateOrderTask(sdk);
		task.setListener(callback);
		
		// 请求参数
		RequestParams params = new RequestParams();
		params.setEntity(recharge);
		// This runs asynchronously. The UnionPay control opens only after the order comes back.
		task.execute(params);
	}
}
