package com.telvovex.sdk.payment.base;

import android.app.Activity;

import com.telvovex.sdk.common.callback.EventListener;
import com.nox.client.entity.KSRechargeEntity;

/**
 * A recharge channel. PaymentFactory picks one by payedType; pay hands the order to the channel,
 * whose progress comes back through the EventListener.
 */
public abstract class BasePayment {

	/**
	 * The activity the channel's own pay screens start from.
	 */
	public Activity activity;

	public BasePayment(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Channels that pay the generated order as it is override this; the others go on to recharge.
	 */
	public void pay(KSRechargeEntity entity, EventListener<KSRechargeEntity> listener) {
		recharge(entity, listener);
	}

	public void recharge(KSRechargeEntity entity, EventListener<KSRechargeEntity> listener) {
	}
}
