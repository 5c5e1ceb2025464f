package com.telvovex.sdk.ui.payment.checkout;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CodeEditorActionListener
        implements TextView.OnEditorActionListener
{

    CodeEditorActionListener(VerifyCodePaymentView page)
    {
        this.page = page;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // IME_ACTION_GO is the action set on the code field. Returning false leaves the action
        // unconsumed.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            this.page.submitVerifyCode();
        }
        return false;
    }

    private VerifyCodePaymentView page;
}
