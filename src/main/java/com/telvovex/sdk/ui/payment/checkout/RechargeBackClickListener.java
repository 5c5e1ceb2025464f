/*
 * Sends a back-button tap on RechargePaymentView to that page's exit confirmation popup rather
 * than handling navigation itself.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.view.View;

final class RechargeBackClickListener
        implements View.OnClickListener
{
    private RechargePaymentView page;

    RechargeBackClickListener(RechargePaymentView page)
    {
        this.page = page;
    }

    @Override
    public final void onClick(View view)
    {
        this.page.showExitConfirm();
    }
}
