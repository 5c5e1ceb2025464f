/*
 * Routes the two outcomes of an active-rule query to PaymentAgent without inspecting them.
 * addListener results reach onActiveRulesLoaded, and removeListener results reach
 * onActiveRulesFailed.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSAppActiveRuleEntity;

final class AppActiveRuleQueryHandler implements EntityListener<KSAppActiveRuleEntity> {
	private PaymentAgent manager;

	AppActiveRuleQueryHandler(PaymentAgent manager) {
		this.manager = manager;
	}

	@Override
	public final void addListener(ListResponse<KSAppActiveRuleEntity> item) {
		manager.onActiveRulesLoaded(item);
	}

	@Override
	public final void removeListener(ListResponse<KSAppActiveRuleEntity> item) {
		manager.onActiveRulesFailed(item);
	}

}
