/*
 * Stand-in for com.unionpay.uppay.PayActivity (UnionPay control's pay screen): there is no UnionPay
 * here, so it closes at once with "pay_result" = UPPayAssistEx.getPayResult() ("cancel" unless a test
 * set it).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.getPayResult()));
		finish();
	}
}
