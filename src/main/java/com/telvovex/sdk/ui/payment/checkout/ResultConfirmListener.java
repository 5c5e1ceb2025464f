/*
 * Closes its ResultPage on tap by removing that page from the page's own screen stack.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.view.View;

final class ResultConfirmListener implements View.OnClickListener {
    private ResultPage owner;

    ResultConfirmListener(ResultPage resultPage) {
        this.owner = resultPage;
    }

    @Override
    public final void onClick(View view) {
        this.owner.stack.removeScreen(this.owner);
    }
}
