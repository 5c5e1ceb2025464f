/*
 * Shows a centered offline notice with logout and login choices over a translucent activity. The
 * popup is created when the window gains focus. The logout choice goes through
 * OfflineLogoutListener and the login choice through RestartAppClickListener, and logout() asks
 * the SDK platform to log out with a LogoutListener.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telvovex.app.phone.R;
import com.telvovex.sdk.NoxSDKPlatform;

public class DialogActivity extends Activity {

	final void logout() {
		NoxSDKPlatform.getInstance().noxLogout(new LogoutListener(this));
	}

	private void showOfflineNotice(View parent) {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_offline_notice, null);
		// The final true makes the popup focusable, so it takes input from the activity beneath.
		final PopupWindow popup = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popup.setTouchable(true);
		layout.findViewById(R.id.textViewLogout)
				.setOnClickListener(new OfflineLogoutListener(this, popup));
		layout.findViewById(R.id.textViewLogin)
				.setOnClickListener(new RestartAppClickListener(this, popup));
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		View view = getWindow().getDecorView();
		// Waiting for focus ensures the decor view has a window token to anchor the popup to. A
		// new popup is inflated on every focus gain.
		if (hasFocus)
			showOfflineNotice(view);
	}
}
