/*
 * Forwards a balance query's response to PaymentAgent without inspecting it. addListener calls
 * onBalanceLoaded, and removeListener calls notifyBalance with the response.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSBalanceEntity;

final class BalanceQueryHandler implements EntityListener<KSBalanceEntity> {
	private PaymentAgent manager;

	BalanceQueryHandler(PaymentAgent manager) {
		this.manager = manager;
	}

	@Override
	public final void addListener(ListResponse<KSBalanceEntity> item) {
		manager.onBalanceLoaded(item);
	}

	@Override
	public final void removeListener(ListResponse<KSBalanceEntity> item) {
		manager.notifyBalance(item);
	}

}
