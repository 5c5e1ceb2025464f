/*
 * Submits the verify-code form when the password field reports the GO keyboard action, by calling
 * VerifyCodeView.submit().
 */
package com.telvovex.sdk.ui.login.form;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * CodeEditorActionListener
 * 
 *
 */
final class CodeEditorActionListener implements TextView.OnEditorActionListener {
/**
 * VerifyCodeView
 */
private VerifyCodeView owner;

/**
 * Constructor
 * 
 * @param view VerifyCodeView
 */
CodeEditorActionListener(VerifyCodeView view) {
	owner = view;
}
@Override
public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	if (actionId == EditorInfo.IME_ACTION_GO) {
		owner.submit();
	}
	// Returning false leaves the action unconsumed, so the platform's default editor handling
	// still runs after submit.
	return false;
}
}
