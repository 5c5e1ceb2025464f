/*
 * Clears VerifyCodeView's stored tip after any edit to the code or password field, so submit()
 * will toast the same validation error again after a change.
 */
package com.telvovex.sdk.ui.login.form;

import android.text.Editable;

import com.telvovex.sdk.ui.login.watcher.BaseTextWatcher;

/**
 * CodeTextWatcher
 * 
 *
 */
final class CodeTextWatcher extends BaseTextWatcher {
/**
 * VerifyCodeView
 */
private VerifyCodeView owner;

/**
 * Constructor
 * 
 * @param view VerifyCodeView
 */
CodeTextWatcher(VerifyCodeView view) {
	super();
	owner = view;
}

@Override
public final void afterTextChanged(Editable s) {
	super.afterTextChanged(s);
	owner.loadingController.clearTip();
}
}
