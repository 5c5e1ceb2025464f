/*
 * Adapts an app-active query callback to PaymentAgent. A result passed to addListener goes to
 * onAppActiveLoaded. One passed to removeListener goes to onAppActiveFailed. Neither result is
 * changed.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSAppActiveEntity;

final class AppActiveQueryHandler implements EntityListener<KSAppActiveEntity> {
	private PaymentAgent manager;

	AppActiveQueryHandler(PaymentAgent manager) {
		this.manager = manager;
	}

	@Override
	public final void addListener(ListResponse<KSAppActiveEntity> item) {
		manager.onAppActiveLoaded(item);
	}

	@Override
	public final void removeListener(ListResponse<KSAppActiveEntity> item) {
		manager.onAppActiveFailed(item);
	}

}
