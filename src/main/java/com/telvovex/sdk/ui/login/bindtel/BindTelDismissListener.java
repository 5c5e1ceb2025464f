/*
 * Closes the bind-phone dialog once a cancel request finishes. It stops the send-code countdown,
 * dismisses the status controller, then dismisses the dialog, ignoring the event's status and
 * data.
 */
package com.telvovex.sdk.ui.login.bindtel;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.nox.client.entity.KSUserEntity;

final class BindTelDismissListener implements OnBindTelListener {
    private BindTelDialog dialog;

    BindTelDismissListener(BindTelDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void finish(NoxEvent<KSUserEntity> event) {
        dialog.sendCodeButton.stop();
        dialog.statusController.dismiss();
        dialog.dismiss();
    }
}
