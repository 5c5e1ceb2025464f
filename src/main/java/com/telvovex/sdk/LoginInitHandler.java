/*
 * Settles initialization once the login module has been set up after a successful init call. A
 * status of STATE_LOGIN_SUCCESS (0) sets initState to STATE_INIT_SUCCESS and sends the delegate a
 * new event with that status and its message. Any other status sets STATE_INIT_FAILED and sends
 * the stored init event, restamped as failed with the failure message. A null delegate is skipped
 * in both cases.
 */
package com.telvovex.sdk;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_FAILED;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;
import static com.telvovex.sdk.NoxStatus.STATE_LOGIN_SUCCESS;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.common.log.crash.CrashCollector;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

final class LoginInitHandler implements OnLoginInitListener {
	private InitForwarder parent;
	private NoxEvent event;
	LoginInitHandler(InitForwarder parent, NoxEvent event) {
		this.parent = parent;
		this.event = event;
	}
	
	@Override
	public final void finish(NoxEvent<KSUserEntity> loginEvent) {
		if (loginEvent.getStatus() == STATE_LOGIN_SUCCESS) {
			NoxSDKPlatform.initState = STATE_INIT_SUCCESS;
			NoxEvent<KSAppEntity> successEvent = new NoxEvent<KSAppEntity>();
			successEvent.setStatus(STATE_INIT_SUCCESS);
			successEvent.setMessage(ErrorMessages.getErrorMessage(STATE_INIT_SUCCESS));

			if (parent.delegate != null) {
				parent.delegate.finish(successEvent);
			}
			// This runs only on success and only after the delegate returns, so an exception
			// thrown by the delegate skips the crash submission.
			CrashCollector.submitCrash();
		} else {
			NoxSDKPlatform.initState = STATE_INIT_FAILED;
			event.setStatus(STATE_INIT_FAILED);
			event.setMessage(ErrorMessages.getErrorMessage(STATE_INIT_FAILED));
			if (parent.delegate != null) {
				parent.delegate.finish(event);
			}

		}
	}
}
