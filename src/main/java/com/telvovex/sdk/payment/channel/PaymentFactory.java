package com.telvovex.sdk.payment.channel;

import android.app.Activity;

import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.payment.alipay.AlipayRecharge;
import com.telvovex.sdk.payment.base.BasePayment;
import com.telvovex.sdk.payment.exception.PayException;
import com.telvovex.sdk.payment.iapppay.IappPayProvider;
import com.telvovex.sdk.payment.unionpay.UnionPayRecharge;

/**
 * Creates the recharge channel for a payedType. The types count from 11 in the order of
 * SdkConstants.payPackagePrefixes: 11 iapppay, 12 alipay, 14 unionpay; the recharge page sends 11.
 */
public final class PaymentFactory {

	private static PaymentFactory instance = null;

	private SdkFacade sdk;

	private PaymentFactory(SdkFacade sdk) {
		this.sdk = sdk;
	}

	public static synchronized PaymentFactory getInstance(SdkFacade sdk) {
		if (instance == null) {
			instance = new PaymentFactory(sdk);
		}
		return instance;
	}

	public final BasePayment createChannel(Activity activity, Integer payedType) throws PayException {
		switch (payedType.intValue()) {
		case 11:
			return new IappPayProvider(activity);
		case 12:
			return new AlipayRecharge(activity);
		case 14:
			return new UnionPayRecharge(sdk, activity);
		default:
			throw new PayException(1611, "不支持的支付方式：" + payedType);
		}
	}
}
