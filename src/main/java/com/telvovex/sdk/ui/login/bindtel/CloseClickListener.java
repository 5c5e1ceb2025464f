/*
 * Handles the title bar back button by asking the session to cancel binding. The dialog closes
 * only when BindTelDismissListener is called back.
 */
package com.telvovex.sdk.ui.login.bindtel;

import android.view.View;

import com.telvovex.sdk.core.SdkHolder;

final class CloseClickListener implements View.OnClickListener {
    private BindTelDialog dialog;

    CloseClickListener(BindTelDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        SdkHolder.getInstance().getSession().cancelBindTel(new BindTelDismissListener(dialog));
    }
}
