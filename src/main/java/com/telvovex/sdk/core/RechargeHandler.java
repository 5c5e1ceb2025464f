/*
 * Posts recharge events to PaymentAgent's handler as message 108. onEvent acts only while
 * manager.state is non-zero: it resets state to 0, stamps that 0 and its message on the event,
 * records "18" and posts the event. A second onEvent before state changes again posts nothing.
 * onEventFinished records "19" and posts the event as it arrived.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EventListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.nox.client.entity.KSRechargeEntity;

final class RechargeHandler implements EventListener<KSRechargeEntity> {
	private PaymentAgent manager;

	RechargeHandler(PaymentAgent manager) {
		this.manager = manager;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onEvent(NoxEvent<KSRechargeEntity> event) {
		if (this.manager.state != 0) {
			manager.state = 0;
			event.setStatus(manager.state);
			event.setMessage(ErrorMessages.getErrorMessage(manager.state));
			manager.eventLogger.record("18");
			manager.handler.obtainMessage(108, event).sendToTarget();

		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onEventFinished(NoxEvent<KSRechargeEntity> event) {
		manager.eventLogger.record("19");
		manager.handler.obtainMessage(108, event).sendToTarget();
	}

}
