/*
 * Handles the session's reply to the phone lookup started by FindPasswordView. Status 1402 moves
 * on to the verification-code page in find-password mode, passing the view's user. Any other
 * status shows the event's message as a failure in the view's loading toast.
 */
package com.telvovex.sdk.ui.login.form;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class FindPasswordCallback implements OnFindPasswordListener {
    private FindPasswordView view;

    FindPasswordCallback(FindPasswordView view) {
        this.view = view;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        Logger.debug(FindPasswordView.TAG, "findPassword status:" + event.getStatus());
        if (event.getStatus() == 1402) {
            this.view.loadingController.dismiss();
            this.view.activity.showPhonePage(VerifyCodeView.Mode.FIND_PASSWORD, view.user);
        } else {
            String message = event.getMessage();
            this.view.loadingController.getToast().showState(ToastWindow.ToastState.FAILED, message);
            this.view.loadingController.getToast().updateOrAttach();
            this.view.loadingController.setText(message);
        }
        // Runs on both branches, so the loading dialog that submitPhone opened is closed either
        // way.
        LoadingDialog.dismiss();
    }
}
