/*
 * Checks a consume's status response and reports the outcome. Success needs a first list entity
 * whose consume status is 2. That entity is dispatched to the consume listeners with status 0, and
 * "22" is recorded after the dispatch. A null or empty list, or any other status, sets the code to
 * STATE_CONSUME_FAILED (1503) and goes to notifyConsume. Every removeListener response also goes
 * to notifyConsume, unchanged.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_CONSUME_FAILED;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSConsumeEntity;

import java.util.List;

final class ConsumeStatusHandler implements EntityListener<KSConsumeEntity> {
	private PaymentAgent manager;

	ConsumeStatusHandler(PaymentAgent manager) {
		this.manager = manager;
	}

	@Override
	public final void addListener(ListResponse<KSConsumeEntity> response) {
		List<KSConsumeEntity> list = response.getList();
		if (list == null || list.isEmpty()) {
			response.setCode(STATE_CONSUME_FAILED);
			manager.notifyConsume(response);
			return;
		}
		KSConsumeEntity consume = list.get(0);
		if (consume.getConsumeStatus().intValue() == 2) {
			NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(0);
			event.setData(consume);
			manager.listeners.dispatchConsume(event);
			manager.eventLogger.record("22");
		} else {
			response.setCode(STATE_CONSUME_FAILED);
			manager.notifyConsume(response);
		}
	}

	@Override
	public final void removeListener(ListResponse<KSConsumeEntity> response) {
		manager.notifyConsume(response);
	}

}
