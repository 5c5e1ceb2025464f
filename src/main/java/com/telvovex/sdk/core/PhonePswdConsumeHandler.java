/*
 * Turns a consume response into a plain user event for a phone-password listener, ignoring what
 * the response contains. addListener reports status 0 and removeListener reports 1451. A null
 * listener makes both calls do nothing.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

final class PhonePswdConsumeHandler implements EntityListener<KSConsumeEntity> {
	private OnPhonePswdListener listener;

	PhonePswdConsumeHandler(PaymentAgent manager, OnPhonePswdListener listener) {
		this.listener = listener;
	}

	@Override
	public final void addListener(ListResponse<KSConsumeEntity> response) {
		if (listener != null) {
			listener.finish(new NoxEvent<KSUserEntity>(0));
		}
	}

	@Override
	public final void removeListener(ListResponse<KSConsumeEntity> response) {
		if (listener != null) {
			listener.finish(new NoxEvent<KSUserEntity>(1451));
		}
	}

}
