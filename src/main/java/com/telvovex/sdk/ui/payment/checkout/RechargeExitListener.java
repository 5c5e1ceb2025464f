package com.telvovex.sdk.ui.payment.checkout;

import android.view.View;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.payment.activities.NoxChargeActivity;
import com.telvovex.sdk.ui.payment.handler.ListenerFactory;

/**
 * Click handler for the buttons of the recharge result pages (RechargePage.exitListener). It
 * queries the balance to show the wallet again, but when NoxChargeActivity.entrance is 2 it
 * only resets the owner's stack and requests nothing.
 */
final class RechargeExitListener implements View.OnClickListener {
    private RechargePage owner;

    RechargeExitListener(RechargePage rechargePage) {
        this.owner = rechargePage;
    }

    @Override
    public final void onClick(View view) {
        if (NoxChargeActivity.entrance == 2) {
            this.owner.stack.reset();
            return;
        }
        // The loading page is pushed before the balance request is made, and the same page is
        // handed to the balance listener.
        LoadingPage loadingPage = new LoadingPage(this.owner.stack, this.owner.context);
        loadingPage.setTitle("\u591c\u795e\u94b1\u5305");
        loadingPage.setLoadingText("\u52aa\u529b\u52a0\u8f7d\u4e2d...");
        this.owner.stack.pushScreen(loadingPage);
        SdkHolder.getInstance().getSession().queryBalance(ListenerFactory.createBalanceListener(this.owner.stack, this.owner.context, loadingPage));
    }
}
