/*
 * Handles the session's answer to resetPassword() from VerifyCodeView and logs the status first.
 * Status 0 shows a success toast and schedules FindPasswordSuccessTask after 2000 ms; that task
 * returns to login and closes the loading dialog. Any other status shows the event's message as a
 * failure toast, stores it as the tip, and dismisses the dialog immediately.
 */
package com.telvovex.sdk.ui.login.form;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * ResetPasswordCallback
 * 
 *
 */
final class ResetPasswordCallback implements
  OnFindPasswordListener {
  /**
   * VerifyCodeView
   */
  final VerifyCodeView owner;

  /**
   * Constructor
   * 
   * @param view
   *            VerifyCodeView
   */
  ResetPasswordCallback(VerifyCodeView view) {
    owner = view;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event) {
    Logger.debug(VerifyCodeView.TAG,
      "submitFindPswd status:" + event.getStatus()); //$NON-NLS-1$
    if (event.getStatus() == 0) {
      owner.loadingController.getToast().setState(
        ToastWindow.ToastState.SUCCEEDED,
        "\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
      // FindPasswordSuccessTask reads the view through this callback's final, package-visible
      // owner field when it runs.
      owner.loadingController.getToast().schedule(
        new FindPasswordSuccessTask(this), 2000L);

      owner.loadingController
        .setTip("\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
    } else {
      String failedContent = event.getMessage();

      owner.loadingController.getToast().setState(
        ToastWindow.ToastState.FAILED, failedContent);
      owner.loadingController.getToast().show();
      owner.loadingController.setTip(failedContent); // 错误提示
      LoadingDialog.dismiss();
    }

  }
}
