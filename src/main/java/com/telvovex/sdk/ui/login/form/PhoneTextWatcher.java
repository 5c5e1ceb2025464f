/*
 * After each edit of the phone field, runs the base watcher's handling, then dismisses the
 * find-password view's loading controller, which carries the messages set by submitPhone and the
 * callback.
 */
package com.telvovex.sdk.ui.login.form;

import android.text.Editable;

import com.telvovex.sdk.ui.login.watcher.BaseTextWatcher;

final class PhoneTextWatcher extends BaseTextWatcher {
    private FindPasswordView view;

    PhoneTextWatcher(FindPasswordView view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        view.loadingController.dismiss();
    }
}
