/*
 * When the SDK reports a logout, this sends the custom logout broadcast. PhoneActivity registers
 * it only after the server token check succeeds.
 */
package com.telvovex.app.phone;

import android.content.Intent;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.nox.client.entity.KSUserEntity;

class LogoutListener implements OnLogoutListener {
	final PhoneActivity activity;
	
	LogoutListener(PhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void finish(NoxEvent<KSUserEntity> event) {
		activity.sendBroadcast(new Intent("com.telvovex.app.phone.costom.logout"));
	}
}
