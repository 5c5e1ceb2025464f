/*
 * Starts IAppPay payments for a recharge order. The constructor initializes the IAppPay SDK with
 * the activity and the app id. pay builds a "transid=<order>&appid=<id>" string and hands it to
 * IAppPay.startPay together with an IappPayResultHandler, which receives the outcome.
 */
package com.telvovex.sdk.payment.iapppay;

import android.app.Activity;

import com.telvovex.sdk.common.callback.EventListener;
import com.telvovex.sdk.payment.base.BasePayment;
import com.telvovex.sdk.utils.Logger;
import com.iapppay.sdk.main.IAppPay;
import com.nox.client.entity.KSRechargeEntity;

/**
 * Payment provider backed by the IAppPay SDK.
 */
public final class IappPayProvider extends BasePayment {
	
	public IappPayProvider(final Activity activity) {
		super(activity);
		IAppPay.init(activity, 1, "YOUR_IAPPPAY_APP_ID");
	}

	@Override
    public final void pay(final KSRechargeEntity entity, final EventListener<KSRechargeEntity> listener) {
	    
	    StringBuilder builder = new StringBuilder();
	    builder.append("transid=");
	    builder.append(entity.getPayedOrder());
	    builder.append("&appid=");
	    builder.append("YOUR_IAPPPAY_APP_ID");
	    
	    // The handler keeps the entity and the listener so that the result event carries the same
	    // order back to the caller.
	    IappPayResultHandler handler = new IappPayResultHandler(this, entity, listener);
	    String session = builder.toString();
	    Logger.debug("Pay", session);
	    IAppPay.startPay(activity, session, handler);
	    
	}
	
}
