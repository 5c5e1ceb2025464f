package com.telvovex.app.phone.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the popup and this activity, and logs out through the SDK.
 */
class OfflineLogoutListener implements android.view.View.OnClickListener {
	final DialogActivity activity;
	final PopupWindow window;

	OfflineLogoutListener(DialogActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View view) {
		window.dismiss();
		activity.logout();
		activity.finish();
	}
}
