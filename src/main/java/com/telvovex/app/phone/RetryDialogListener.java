/*
 * Positive button of the SDK-init failure dialog: it dismisses the dialog and calls initSdk,
 * restarting the whole login chain.
 */
package com.telvovex.app.phone;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
	final PhoneActivity activity;
	
	RetryDialogListener(PhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog,	int which) {
		dialog.dismiss();
		activity.initSdk();
	}
	
}
