/*
 * Confirm-exit action for ExitConfirmPopup: it closes the popup, resets the screen stack and
 * reports result 1509 with the consume entity it was given.
 */
package com.telvovex.sdk.ui.payment.popup;

import android.view.View;

import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.navigation.TaggedObject;
import com.nox.client.entity.KSConsumeEntity;

final class ExitConfirmClickListener implements View.OnClickListener {

	private ExitConfirmPopup popup;
	private ScreenStack host;
	private KSConsumeEntity entity;

	ExitConfirmClickListener(ExitConfirmPopup popup, ScreenStack host, KSConsumeEntity entity) {
		this.popup = popup;
		this.host = host;
		this.entity = entity;
	}

	@Override
	public final void onClick(View view) {
		// The isShowing() guard makes taps after dismissal do nothing, so the result goes out at
		// most once per showing.
		if (this.popup.isShowing()) {
			this.popup.dismiss();
			this.host.reset();
			// reset() runs before the result is sent, and the tag 1509 travels with the entity
			// passed to setConfirmAction.
			this.host.onResult(new TaggedObject(1509, this.entity));
		}
	}
}
