/*
 * Handles the logout result started from LeftNavBar. It logs the status and, only when the status
 * is 0, stops FloatWindowService using the bar's context; any other status leaves the service
 * running.
 */
package com.telvovex.sdk.ui.entry.view;

import android.content.Intent;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.ui.entry.service.FloatWindowService;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class LeftLogoutListener implements OnLogoutListener {
	private LeftNavBar owner;

	LeftLogoutListener(LeftNavBar owner) {
		this.owner = owner;
	}

	@Override
	public final void finish(NoxEvent<KSUserEntity> event) {
		Logger.log(LeftNavBar.TAG, "logout status:" + event.getStatus());
		if (event.getStatus() == 0) {
			Intent intent = new Intent(owner.context, FloatWindowService.class);
			owner.context.stopService(intent);
		}
	}
}
