/*
 * Negative button of the SDK-init failure dialog: it dismisses the dialog, then finishes
 * PhoneActivity.
 */
package com.telvovex.app.phone;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final PhoneActivity activity;
	
	ExitDialogListener(PhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog,	int which) {
		dialog.dismiss();
		activity.finish();
	}
}
