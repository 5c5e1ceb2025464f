/*
 * Handles the session's answer to register() from VerifyCodeView. Status 0 shows a success toast
 * and schedules RegisterSuccessTask 2000 ms later, and the loading dialog stays open until that
 * task closes it. Any other status shows the event's message as a failure toast, stores it as the
 * tip, and dismisses the dialog at once.
 */
package com.telvovex.sdk.ui.login.form;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.nox.client.entity.KSUserEntity;

/**
 * 注册结果回调
 * 
 *
 */
final class RegisterResultCallback implements
  OnRegisterListener {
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
  RegisterResultCallback(VerifyCodeView view) {
    owner = view;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event) {
    if (event.getStatus() == 0) {
      owner.loadingController.getToast().setState(
        ToastWindow.ToastState.SUCCEEDED,
        "\u6ce8\u518c\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
      // The task reaches the view through this callback's owner field, which is why owner is
      // package-visible.
      owner.loadingController.getToast().schedule(
        new RegisterSuccessTask(this), 2000L);

      owner.loadingController.setTip("\u6ce8\u518c\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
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
