/*
 * Turns each recharge lifecycle callback into an event for the recharge listeners. onStart sends
 * 1613, onEvent restamps the incoming event as 1614 with its message, onFinish sends 1612, and
 * onEventFinished sends 1611. Only onEventFinished changes shared state, leaving manager.state at
 * 1611. That is a non-zero value, so RechargeHandler's onEvent acts on it.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EventListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.nox.client.entity.KSRechargeEntity;

final class RechargeStateHandler implements EventListener<KSRechargeEntity> {
	private PaymentAgent manager;

	RechargeStateHandler(PaymentAgent manager) {
		this.manager = manager;
	}

	@Override
	public final void onStart() {
		NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>(1613);
		manager.listeners.dispatchRecharge(event);
	}

	@Override
	public final void onEvent(NoxEvent<KSRechargeEntity> event) {
		event.setStatus(1614);
		event.setMessage(ErrorMessages.getErrorMessage(1614));
		manager.listeners.dispatchRecharge(event);
	}

	@Override
	public final void onFinish() {
		NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>(1612);
		manager.listeners.dispatchRecharge(event);
	}

	@Override
	public final void onEventFinished(NoxEvent<KSRechargeEntity> event) {
		// The final event's status and message come from manager.state, read after
		// state is set to 1611.
		manager.state = 1611;
		event.setStatus(manager.state);
		event.setMessage(ErrorMessages.getErrorMessage(manager.state));
		manager.listeners.dispatchRecharge(event);
	}
}
