/*
 * Hides the soft keyboard for the owning RechargePage's amount field when the keyboard's Done
 * action fires; other actions are ignored.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telvovex.sdk.ui.util.UiUtils;

final class EditorDoneListener implements TextView.OnEditorActionListener {
    private RechargePage owner;

    EditorDoneListener(RechargePage rechargePage) {
        this.owner = rechargePage;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false leaves the default editor-action handling in place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            UiUtils.hideKeyboard(this.owner.amountInput);
        }
        return false;
    }
}
