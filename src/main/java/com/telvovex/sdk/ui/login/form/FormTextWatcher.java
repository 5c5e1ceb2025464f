package com.telvovex.sdk.ui.login.form;

import android.text.Editable;

import com.telvovex.sdk.ui.login.watcher.BaseTextWatcher;

/**
 * Editing either field clears the visible loading controller toast.
 */
final class FormTextWatcher extends BaseTextWatcher {
	private LoginForm form;

	FormTextWatcher(LoginForm loginForm) {
		this.form = loginForm;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		form.loadingController.hide();
	}
}
