/*
 * Holds a consume request while a new init attempt runs: noxConsume passes it to
 * checkNetworkAndInit as the init listener. On STATE_INIT_SUCCESS the held entity and listener go
 * to the client's startConsume.
 */
package com.telvovex.sdk;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSConsumeEntity;

final class ConsumeAfterInit implements OnInitListener {
	private NoxSDKPlatform platform;
	private KSConsumeEntity entity;
	private OnConsumeListener listener;

	ConsumeAfterInit(NoxSDKPlatform platform, KSConsumeEntity entity, OnConsumeListener listener) {
		this.platform = platform;
		this.entity = entity;
		this.listener = listener;
	}

	@Override
	public final void finish(NoxEvent<KSAppEntity> event) {
		if (event.getStatus() == STATE_INIT_SUCCESS) {
			platform.client.startConsume(entity, listener);
		} else {
			// Any other init status, such as 1001 when there is no network, reaches the consume
			// listener unchanged.
			listener.finish(new NoxEvent<KSConsumeEntity>(event.getStatus()));
		}
	}

}
