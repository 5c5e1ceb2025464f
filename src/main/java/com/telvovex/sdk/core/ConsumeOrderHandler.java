/*
 * Handles the response to placing a consume order for one request entity. A non-empty list counts
 * as success: its first entity gets the request's order coin and is dispatched to the consume
 * listeners with status 0. A null or empty list has its code set to 1532 and goes through
 * notifyConsumeOrderFailed, the same path that removeListener uses.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSConsumeEntity;

import java.util.List;

final class ConsumeOrderHandler implements EntityListener<KSConsumeEntity> {
	private PaymentAgent manager;
	private KSConsumeEntity entity;

	ConsumeOrderHandler(PaymentAgent manager, KSConsumeEntity entity) {
		this.manager = manager;
		this.entity = entity;
	}

	@Override
	public final void addListener(ListResponse<KSConsumeEntity> response) {
		List<KSConsumeEntity> list = response.getList();
		if (list != null && !list.isEmpty()) {
			// Entries after the first are ignored.
			KSConsumeEntity consume = list.get(0);
			NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(0);
			consume.setOrderCoin(entity.getOrderCoin());
			event.setData(consume);
			manager.listeners.dispatchConsume(event);
		} else {
			response.setCode(1532);
			manager.notifyConsumeOrderFailed(response);
		}
	}

	@Override
	public final void removeListener(ListResponse<KSConsumeEntity> response) {
		manager.notifyConsumeOrderFailed(response);
	}

}
