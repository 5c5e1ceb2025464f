/*
 * Stand-in for com.unionpay.UPPayAssistEx (UnionPay control): starts the pay activity with the
 * order. The stand-in PayActivity answers "cancel" unless a test's own setPayResult call says
 * otherwise.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

	// request code of the pay activity's result
	private static final int REQUEST_CODE = 10;

	private static String payResult = "cancel";

	/** Starts payActivity for the order tn; 0 when started. */
	public static int startPayByJAR(Context context, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(context, payActivity).putExtra("tn", tn).putExtra("mode", mode);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		} else {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		return 0;
	}

	/** The "pay_result" the pay activity answers. */
	public static String getPayResult() {
		return payResult;
	}

	/** Test only: the answer of every later payment ("success", "fail" or "cancel"). */
	public static void setPayResult(String result) {
		payResult = result;
	}
}
