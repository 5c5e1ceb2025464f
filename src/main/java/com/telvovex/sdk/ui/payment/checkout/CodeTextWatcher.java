/*
 * Watches the verification code field: each edit runs the base watcher's handling first, then
 * dismisses the owning page's loading controller.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.text.Editable;

import com.telvovex.sdk.ui.login.watcher.BaseTextWatcher;

final class CodeTextWatcher
        extends BaseTextWatcher
{
    private VerifyCodePaymentView page;

    CodeTextWatcher(VerifyCodePaymentView page)
    {
        this.page = page;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        super.afterTextChanged(editable);
        this.page.getLoadingController().dismiss();
    }
}
