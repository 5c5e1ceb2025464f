/*
 * Stand-in for com.iapppay.ui.widget.ProgressDialog (iapppay billing SDK's wait dialog): shows the
 * message as soon as it is built, until dismiss().
 */
package com.iapppay.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, String message) {
		super(context);
		TextView text = new TextView(context);
		text.setText(message);
		setContentView(text);
		setCancelable(false);
		show();
	}
}
