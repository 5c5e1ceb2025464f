/*
 * Forwards a deal-log query's response to PaymentAgent without inspecting it. addListener results
 * go to onDealLogsLoaded, and removeListener results go to onDealLogsFailed.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSDealLogEntity;

final class DealLogQueryHandler implements EntityListener<KSDealLogEntity> {
	private PaymentAgent manager;

	DealLogQueryHandler(PaymentAgent manager) {
		this.manager = manager;
	}

	@Override
	public final void addListener(ListResponse<KSDealLogEntity> item) {
		manager.onDealLogsLoaded(item);
	}

	@Override
	public final void removeListener(ListResponse<KSDealLogEntity> item) {
		manager.onDealLogsFailed(item);
	}

}
