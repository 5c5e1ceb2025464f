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
     * Back starts cancellation once a press, on its key-down. Returning false still lets the
     * dialog handle the key in its default way.
     */
    @Override public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            SdkHolder.getInstance().getSession().cancelBindTel(new BindTelDismissListener(dialog));
        }
        return false;
    }
}
