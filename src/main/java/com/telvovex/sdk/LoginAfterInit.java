/*
 * Holds a login request while a new init attempt runs: noxLogin passes it to checkNetworkAndInit.
 * STATE_INIT_SUCCESS starts the client's login with the held listener. Any other init status, such
 * as 1006, goes to that listener as a new user event.
 */
package com.telvovex.sdk;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

final class LoginAfterInit implements OnInitListener {
	private NoxSDKPlatform platform;
	private OnLoginListener listener;

	LoginAfterInit(NoxSDKPlatform platform, OnLoginListener listener) {
		this.platform = platform;
		this.listener = listener;

	}

	@Override
	public final void finish(NoxEvent<KSAppEntity> event) {
		if (event.getStatus() == STATE_INIT_SUCCESS) {
			platform.client.login(listener);
		} else {
			listener.finish(new NoxEvent<KSUserEntity>(event.getStatus()));
		}
	}
}
