/*
 * Removes its ResultPage from that page's screen stack on tap; ResultPage attaches it to the
 * right-hand button created by showTwoButtons.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.view.View;

final class ResultPrimaryListener implements View.OnClickListener {
    private ResultPage owner;

    ResultPrimaryListener(ResultPage resultPage) {
        this.owner = resultPage;
    }

    @Override
    public final void onClick(View view) {
        this.owner.stack.removeScreen(this.owner);
    }
}
