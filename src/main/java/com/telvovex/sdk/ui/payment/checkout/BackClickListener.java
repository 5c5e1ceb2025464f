/*
 * Routes a back-button tap on VerifyCodePaymentView to that page's exit confirmation popup instead
 * of leaving the screen.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.view.View;

final class BackClickListener
        implements View.OnClickListener
{
    BackClickListener(VerifyCodePaymentView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        this.page.showExitConfirm();
    }

    private VerifyCodePaymentView page;
}
