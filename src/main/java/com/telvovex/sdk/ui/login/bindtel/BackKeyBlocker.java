package com.telvovex.sdk.ui.login.bindtel;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key so the dialog cannot be closed with it.
 */
final class BackKeyBlocker implements DialogInterface.OnKeyListener {
    /**
     * The dialog argument is not stored.
     */
    BackKeyBlocker(BindTelDialog dialog) {

    }

    /**
     * Consumes back, both down and up; every other key passes through.
     */
    @Override public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
