/*
 * Stand-in for com.iapppay.sdk.main.IAppPay (iapppay billing SDK). There is no pay screen and no
 * pay server: every payment answers cancelled (code 2) unless a test's own setPayResult call says
 * otherwise.
 */
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {

	private static int resultCode = 2;

	private static String signvalue;

	private static String resultInfo = "cancelled";

	public static void init(Activity activity, int screenType, String appId) {
	}

	public static void init(Activity activity, int screenType, int appId) {
		init(activity, screenType, String.valueOf(appId));
	}

	public static void startPay(Activity activity, String params, IPayResultCallback callback) {
		callback.onPayResult(resultCode, signvalue, resultInfo);
	}

	/** Test only: the answer of every later startPay. */
	public static void setPayResult(int code, String sign, String info) {
		resultCode = code;
		signvalue = sign;
		resultInfo = info;
	}
}
