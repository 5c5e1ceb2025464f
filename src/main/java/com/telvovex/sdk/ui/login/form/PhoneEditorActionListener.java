/*
 * Lets the keyboard's Go action submit the phone number the same way the next button does.
 * Returning false leaves the event to the system's default editor-action handling.
 */
package com.telvovex.sdk.ui.login.form;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    private FindPasswordView view;

    PhoneEditorActionListener(FindPasswordView view) {
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            view.submitPhone();
        }
        return false;
    }
}
