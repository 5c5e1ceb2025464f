/*
 * Receives the SDK init result. On STATE_INIT_SUCCESS it starts login through the profile request.
 * Any other status shows the non-cancelable retry-or-exit dialog plus a failure toast.
 */
package com.telvovex.app.phone;

import android.widget.Toast;

import com.telvovex.app.phone.ui.CustomToast;
import com.telvovex.sdk.NoxStatus;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.nox.client.entity.KSAppEntity;

class SdkInitListener implements OnInitListener {
	final PhoneActivity activity;
	
	SdkInitListener(PhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finish(NoxEvent<KSAppEntity> event) {
		if (event.getStatus()==NoxStatus.STATE_INIT_SUCCESS) {
			activity.startLogin();
		}else {
			activity.showInitFailDialog();
			CustomToast.showToast(activity.getApplicationContext(), activity.getString(R.string.init_sdk_fail), Toast.LENGTH_SHORT);
		}
		
	}
	
}
