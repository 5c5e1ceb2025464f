/*
 * Runs LoginForm.attemptLogin when the editor reports the Go action, which the form sets on its
 * password field; returning false leaves the event to default handling as well.
 */
package com.telvovex.sdk.ui.login.form;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitEditorListener implements TextView.OnEditorActionListener {
	private LoginForm form;

	SubmitEditorListener(LoginForm loginForm) {
		this.form = loginForm;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			form.attemptLogin();
		}
		return false;
	}
}
