package com.telvovex.sdk.ui.payment.checkout;

import android.view.KeyEvent;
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
        // 2 is IME_ACTION_GO, as set on the code field. Returning false leaves the action
        // unconsumed.
        if (actionId == 2) {
            this.page.submitVerifyCode();
        }
        return false;
    }

    private VerifyCodePaymentView page;
}
