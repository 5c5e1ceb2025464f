/*
 * After any edit to the phone or code field, it runs the base watcher's handling and then
 * dismisses the status controller.
 */
package com.telvovex.sdk.ui.login.bindtel;

import android.text.Editable;

import com.telvovex.sdk.ui.login.watcher.BaseTextWatcher;

final class ErrorClearingWatcher extends BaseTextWatcher {
    private BindTelDialog dialog;

    ErrorClearingWatcher(BindTelDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        dialog.statusController.dismiss();
    }
}
