/*
 * Submits the form when the code field's keyboard action is Go, the IME option that onCreate sets
 * on that field. Returning false leaves the editor's default action handling in place.
 */
package com.telvovex.sdk.ui.login.bindtel;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitEditorListener implements TextView.OnEditorActionListener {
    private BindTelDialog dialog;

    SubmitEditorListener(BindTelDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            dialog.submit();
        }
        return false;
    }
}
