/*
 * On the phone field, a Tab key moves focus to the code field, toggles the soft keyboard and
 * consumes the event. Every other key returns false so the field handles it normally.
 */
package com.telvovex.sdk.ui.login.bindtel;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusCodeKeyListener implements View.OnKeyListener {
    private BindTelDialog dialog;

    FocusCodeKeyListener(BindTelDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key code is checked, so both the key-down and key-up of Tab trigger this.
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            dialog.codeInput.requestFocus();
            ((InputMethodManager) dialog.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }
}
