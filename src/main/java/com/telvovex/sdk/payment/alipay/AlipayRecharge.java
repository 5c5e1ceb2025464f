/*
 * Pays a recharge through Alipay. The recharge entity is wrapped in parameters and signed into an
 * order string, then a new thread runs AlipayPayRunnable with it. If signing fails, nothing is
 * started and the listener gets onEventFinished at once on the caller's thread. That event carries
 * the exception's code and message and no order data.
 */
package com.telvovex.sdk.payment.alipay;

import android.app.Activity;

import com.telvovex.sdk.common.callback.EventListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.base.BasePayment;
import com.telvovex.sdk.payment.channel.alipay.data.AlipayParams;
import com.telvovex.sdk.payment.channel.alipay.sign.AlipaySignedRequestBuilder;
import com.telvovex.sdk.payment.exception.PayException;
import com.nox.client.entity.KSRechargeEntity;

/**
 * 
 * 支付宝支付
 * 
 */
public final class AlipayRecharge extends BasePayment
{
	public AlipayRecharge(Activity activity)
	{
		super(activity);
	}
	
	@Override
	public final void recharge(KSRechargeEntity rechargeEntity, EventListener<KSRechargeEntity> listener) 
	{
		// 拼装订单参数
		AlipayParams alipayParams = new AlipayParams();
		alipayParams.setNotifyUrl("");
		alipayParams.setOrder(rechargeEntity);
		
		// 订单信息签名
		AlipaySignedRequestBuilder alipaySignedRequestBuilder = new AlipaySignedRequestBuilder();
		alipaySignedRequestBuilder.setParams(alipayParams);
		try 
		{
			// build may throw PayException. In that case control jumps to the catch block before
			// any thread exists.
			String orderInfo = alipaySignedRequestBuilder.build();
			
			//调起支付宝
			AlipayPayRunnable alipayPayRunnable = new AlipayPayRunnable(this, orderInfo, rechargeEntity, listener);
			// Each recharge call gets a fresh thread, so later listener calls come from that
			// thread and not from the caller's.
			Thread payThread = new Thread(alipayPayRunnable);
			payThread.start();
		}
		catch(PayException e)
		{
			e.printStackTrace();
			
			NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>();
			event.setStatus(e.getCode());
			event.setMessage(e.getMessage());
			
			listener.onEventFinished(event);
		}
	}
}
