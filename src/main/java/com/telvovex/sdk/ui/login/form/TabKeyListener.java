/*
 * Handles a Tab key in the account field by moving focus to the password field and toggling the
 * soft keyboard through InputMethodManager. Any other key returns false, so the field handles it
 * normally.
 */
package com.telvovex.sdk.ui.login.form;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TabKeyListener implements View.OnKeyListener {
	private LoginForm form;

	TabKeyListener(LoginForm loginForm) {
		this.form = loginForm;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Both Tab events are consumed; only the key-down moves focus and toggles the keyboard.
		if (keyCode == KeyEvent.KEYCODE_TAB) {
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			form.passwordInput.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) form.passwordInput.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return true;
		} else {
			return false;
		}
	}
}
