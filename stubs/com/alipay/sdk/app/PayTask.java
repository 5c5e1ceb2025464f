/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK). There is no Alipay here: every payment
 * answers user-cancelled (resultStatus 6001) unless a test's own setResult call says otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String result = "resultStatus={6001};memo={cancelled};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return result;
	}

	/** Test only: the answer of every later pay. */
	public static void setResult(String answer) {
		result = answer;
	}
}
