/*
 * Makes a tapped CheckableImageView the only checked option on its RechargePage. Tapping an
 * unchecked one clears the page's checked options and checks it, while tapping an already checked
 * one, or any other view type, changes nothing.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.view.View;

import com.telvovex.sdk.ui.widget.CheckableImageView;

final class CheckableClickListener implements View.OnClickListener {
    private RechargePage owner;

    CheckableClickListener(RechargePage rechargePage) {
        this.owner = rechargePage;
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof CheckableImageView) {
            CheckableImageView checkableImageView = (CheckableImageView) view;
            if (!checkableImageView.isChecked()) {
                RechargePage.clearCheckedOptions(this.owner);
                checkableImageView.setChecked(true);
            }
        }
    }
}
