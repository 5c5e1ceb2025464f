package com.telvovex.sdk.ui.login.bindtel;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telvovex.sdk.core.SdkHolder;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    private BindTelDialog dialog;

    BackKeyListener(BindTelDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Back starts cancellation. Returning false still lets the dialog handle the key in its
     * default way.
     */
    @Override public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
        if (i == KeyEvent.KEYCODE_BACK) {
            SdkHolder.getInstance().getSession().cancelBindTel(new BindTelDismissListener(dialog));
        }
        return false;
    }
}
