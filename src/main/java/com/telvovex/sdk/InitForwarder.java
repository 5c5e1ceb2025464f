package com.telvovex.sdk;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_FAILED;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.nox.client.entity.KSAppEntity;

/**
 * A SUCCESS from the init call is not final. initLoginModule hands it to LoginInitHandler,
 * which sets the end state. Any other status becomes FAILED, both in initState and in the
 * forwarded event. delegate may be null.
 */
final class InitForwarder implements OnInitListener {
	final OnInitListener delegate;

	InitForwarder(OnInitListener listener) {
		this.delegate = listener;
	}

	@Override
	public final void finish(NoxEvent<KSAppEntity> event) {
		if (event.getStatus() == STATE_INIT_SUCCESS) {
			NoxSDKPlatform.instance.client.initLoginModule(new LoginInitHandler(this, event));
		} else {
			NoxSDKPlatform.initState = STATE_INIT_FAILED;
			event.setStatus(STATE_INIT_FAILED);
			if (delegate != null) {
				delegate.finish(event);
			}
		}
	}

}
