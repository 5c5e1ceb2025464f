/*
 * Keeps a RechargePage in step with its amount field after each edit, reading and writing the
 * owner's fields and calling its static helpers. Each edit first dismisses the progress overlay.
 * It then takes one of three paths: it clears a pending default flag and ignores the edit; or,
 * when the field is empty, it falls back to the first option view or a zero amount; or it parses
 * the text, drops option selections and, in recharge mode 1, updates the gift hint.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.text.Editable;
import android.text.TextWatcher;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.config.SdkConstants;
import com.telvovex.sdk.ui.util.UiUtils;

final class AmountWatcher implements TextWatcher {
    private RechargePage owner;

    AmountWatcher(RechargePage rechargePage) {
        this.owner = rechargePage;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.owner.progressOverlay.dismiss();
        // The flag swallows exactly one text change and is then cleared, so later edits take the
        // normal paths.
        if (this.owner.defaultPendingFlag) {
            RechargePage.setDefaultPending(this.owner, false);
        } else if (this.owner.amountInput.getText().length() == 0) {
            if (this.owner.ruleCount > 0) {
                // Returns here, so the selected option sets the amount and the zero-amount branch
                // below does not run.
                RechargePage.selectOption(this.owner, this.owner.optionViews.get(0));
                return;
            }
            this.owner.amount = Long.valueOf(0);
            this.owner.amountText.setText(UiUtils.formatAmount(this.owner.amount) + "\u5143");
        } else {
            RechargePage.highlightInput(this.owner);
            RechargePage.clearSelections(this.owner, this.owner.optionViews);
            // The text is trimmed before parsing, and the parsed value replaces any amount set
            // earlier by an option.
            this.owner.amount = RechargePage.parseAmount(this.owner, this.owner.amountInput.getText().toString().trim());
            this.owner.amountText.setText(UiUtils.formatAmount(this.owner.amount) + "\u5143");
            if (this.owner.rechargeMode == 1) {
                // -1 marks an amount outside the single-charge limits
                long gift;
                // The bounds are inclusive: minAmount and maxAmount themselves still get a gift
                // calculation.
                if (this.owner.amount.longValue() < SdkConstants.minAmount || this.owner.amount.longValue() > SdkConstants.maxAmount) {
                    gift = -1;
                } else {
                    gift = SdkHolder.getInstance().getSession().calculateGift(this.owner.amount.longValue());
                }
                // A -1 returned by calculateGift itself also shows the out-of-range hint, not only
                // an amount outside the bounds.
                if (gift == -1) {
                    this.owner.giftHint.setText("\u8f93\u5165\u91d1\u989d\u4e0d\u5728\u5355\u6b21\u5145\u503c\u5141\u8bb8\u7684\u8303\u56f4\u5185");
                } else {
                    this.owner.giftHint.setText("\u9001" + UiUtils.formatAmount(Long.valueOf(gift)) + "\u591c\u795e\u5e01");
                }
            }
        }
    }
}
