package com.telvovex.sdk.ui.login.form;

import android.view.View;

/**
 * Toggles the remember box and hides any loading controller toast.
 */
final class RememberToggleListener implements View.OnClickListener {
	private LoginForm form;

	RememberToggleListener(LoginForm loginForm) {
		this.form = loginForm;
	}

	@Override
	public void onClick(View v) {
		form.rememberCheck.toggle();
		form.loadingController.hide();
	}
}
