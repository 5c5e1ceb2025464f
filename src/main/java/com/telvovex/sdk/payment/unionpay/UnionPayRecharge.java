/*
 * Pays a recharge through the UnionPay control in two steps. recharge stores the listener and
 * sends a GenerateOrderTask. Its callback passes the server's order to startUnionPay, which keeps
 * that order and launches the control with the order's payedOrder value. The control's result
 * string comes back through onPayResult, which maps it to a listener call carrying the kept order.
 */
package com.telvovex.sdk.payment.unionpay;

import android.app.Activity;

import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.callback.EventListener;
import com.telvovex.sdk.common.listener.NoxEvent;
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
	 * 支付结果回调, and the order the control pays
	 */
	private EventListener<KSRechargeEntity> listener;
	private KSRechargeEntity order;
	
	public UnionPayRecharge(SdkFacade sdk, Activity activity)
	{
		super(activity);
		this.sdk = sdk;
	}

	/**
	 * 调起银联控件
	 */
	protected final void startUnionPay(KSRechargeEntity recharge)
	{
		// Kept so that onPayResult can attach the order to the event once the control answers.
		order = recharge;
		String payedOrder = recharge.getPayedOrder();
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, payedOrder, "01");
	}
	
	@Override
	public final void recharge(KSRechargeEntity recharge, EventListener<KSRechargeEntity> listener) 
	{
		// Stored before the request is sent, because both the success path and the error path of
		// the callback end in onPayResult, which uses it.
		this.listener = listener;
		// 生成充值订单回调
		EntityListener<KSRechargeEntity> callback = new UnionPayOrderCallback(this);
		
		// 生成充值订单任务
		GenerateOrderTask task = new GenerateOrderTask(sdk);
		task.setListener(callback);
		
		// 请求参数
		RequestParams params = new RequestParams();
		params.setEntity(recharge);
		task.execute(params);
	}

	/**
	 * 银联控件结果: the "pay_result" the control's activity answers (success, fail or cancel),
	 * passed on by NoxChargeActivity.onActivityResult.
	 */
	public final void onPayResult(String result)
	{
		NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>();
		// On the order-generation error path, order is whatever startUnionPay last stored, or null
		// if the control has not been started.
		event.setData(order);
		// The comparison ignores case. Any value other than success or cancel, including the
		// "fail" sent by UnionPayOrderCallback, goes to onEventFinished.
		if("success".equalsIgnoreCase(result))
		{
			listener.onEvent(event);
		}
		else if("cancel".equalsIgnoreCase(result))
		{
			listener.onFinish();
		}
		else
		{
			listener.onEventFinished(event);
		}
	}
}
