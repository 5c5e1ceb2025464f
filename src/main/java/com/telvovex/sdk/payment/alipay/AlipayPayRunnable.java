package com.telvovex.sdk.payment.alipay;

import com.alipay.sdk.app.PayTask;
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
	
	AlipayPayRunnable(AlipayRecharge pay, String orderInfo)
	{
		this.pay = pay;
		this.orderInfo = orderInfo;
	}

	@Override
	public final void run()
	{
		// PayTask is built on the payment's activity. pay() blocks this thread and returns the raw
		// result string.
		PayTask alipay = new PayTask(pay.activity);
		
		//调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);
		
		AlipayResult alipayResult = new AlipayResult(result);
	}
}
