/*
 * Handles a tap on a recharge option by clearing every option's selection on the owning
 * RechargePage, then selecting the tapped view if it is a LinearLayout; any other view only
 * clears.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.view.View;
import android.widget.LinearLayout;

final class ChannelClickListener implements View.OnClickListener {
    private RechargePage owner;

    ChannelClickListener(RechargePage rechargePage) {
        this.owner = rechargePage;
    }

    @Override
    public final void onClick(View view) {
        RechargePage.clearSelections(this.owner, this.owner.optionViews);
        if (view instanceof LinearLayout) {
            RechargePage.selectOption(this.owner, (LinearLayout) view);
        }
    }
}
