/*
 * Runs after a successful binding. It stops the send-code countdown, dismisses the status
 * controller and the dialog, then hides the loading dialog that submit showed.
 */
package com.telvovex.sdk.ui.login.bindtel;

import java.util.TimerTask;

import com.telvovex.sdk.ui.common.LoadingDialog;

final class RedirectTask extends TimerTask {
    private BindTelResultListener bindListener;

    RedirectTask(BindTelResultListener listener) {
        this.bindListener = listener;
    }

    @Override public final void run() {
        bindListener.dialog.sendCodeButton.stop();
        bindListener.dialog.statusController.dismiss();
        bindListener.dialog.dismiss();
        LoadingDialog.hide();
    }
}
