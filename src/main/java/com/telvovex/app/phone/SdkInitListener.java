package com.telvovex.app.phone;

import com.telvovex.app.phone.ui.CustomToast;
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
		if (event.getStatus()==1005) {
			activity.startLogin();
		}else {
			activity.showInitFailDialog();
			CustomToast.showToast(activity.getApplicationContext(), activity.getString(R.string.init_sdk_fail), 0);
		}
		
	}
	
}
