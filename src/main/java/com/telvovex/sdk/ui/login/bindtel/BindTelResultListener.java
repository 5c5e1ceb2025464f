/*
 * Handles the result of submitting a phone binding. Status 0 counts as success: a success toast is
 * shown, and RedirectTask is scheduled 1000 ms later to close everything. Any other status shows
 * the event's message as a failure toast and hides the loading dialog so the user can try again.
 */
package com.telvovex.sdk.ui.login.bindtel;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class BindTelResultListener implements OnBindTelListener {
    /**
     * Package-private so RedirectTask can reach the dialog through this listener.
     */
    final BindTelDialog dialog;

    BindTelResultListener(BindTelDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void finish(NoxEvent<KSUserEntity> event) {
        Logger.log(BindTelDialog.TAG, "submitBindTel status:" + event.getStatus());
        if (event.getStatus() == 0) {
            dialog.statusController.getToast()
                .showState(ToastWindow.ToastState.SUCCEEDED, "手机号绑定成功，正在跳转中...");
            dialog.statusController.getToast().scheduleTask(new RedirectTask(this), 1000L);
            dialog.statusController.setText("手机号绑定成功，正在跳转中...");
        } else {
            String error = event.getMessage();
            dialog.statusController.getToast().showState(ToastWindow.ToastState.FAILED, error);
            dialog.statusController.getToast().updateOrAttach();
            dialog.statusController.setText(error);
            LoadingDialog.hide();
        }
    }
}
