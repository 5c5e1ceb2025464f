/*
 * Runs one Alipay payment on a worker thread and reports its result status to the listener through
 * exactly one of three calls. The same order entity set in the constructor is attached to the
 * event for the paid and failed outcomes.
 */
package com.telvovex.sdk.payment.alipay;

import com.alipay.sdk.app.PayTask;
import com.nox.client.entity.KSRechargeEntity;
import com.telvovex.sdk.common.callback.EventListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.channel.alipay.data.AlipayResult;

/**
 * 
 * 调起支付宝Runnable
 * 
 */
final class AlipayPayRunnable implements Runnable
{
	/**
	 * 支付对象
	 */
	private AlipayRecharge pay;
	
	/**
	 * 签名订单
	 */
	private String orderInfo;
	
	/**
	 * 充值订单和支付结果回调
	 */
	private KSRechargeEntity order;
	private EventListener<KSRechargeEntity> listener;
	
	AlipayPayRunnable(AlipayRecharge pay, String orderInfo, KSRechargeEntity order, EventListener<KSRechargeEntity> listener)
	{
		this.pay = pay;
		this.orderInfo = orderInfo;
		this.order = order;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// PayTask takes the paying activity from the recharge object. Its pay call returns the raw
		// result string directly, which is why AlipayRecharge runs this runnable on its own
		// thread.
		PayTask alipay = new PayTask(pay.activity);
		
		//调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);
		
		// Only the parsed status is read here. The rest of the result string is not used.
		AlipayResult alipayResult = new AlipayResult(result);
		
		// 9000 paid and 8000 still being confirmed both go on to the order query; 6001 is the
		// user's cancel; any other status failed.
		NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>();
		// The cancel branch calls onFinish with no event, so the order data reaches the listener
		// only on the other two branches.
		event.setData(order);
		if("9000".equals(alipayResult.getResultStatus()) || "8000".equals(alipayResult.getResultStatus()))
		{
			listener.onEvent(event);
		}
		else if("6001".equals(alipayResult.getResultStatus()))
		{
			listener.onFinish();
		}
		else
		{
			listener.onEventFinished(event);
		}
	}
}
