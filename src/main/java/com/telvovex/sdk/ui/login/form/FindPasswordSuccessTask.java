/*
 * Runs after a successful password reset. It clears the tip, stops the send-code countdown, opens
 * the login page with a new user that carries only the user name, and then closes the loading
 * dialog.
 */
package com.telvovex.sdk.ui.login.form;

import com.telvovex.sdk.ui.common.LoadingDialog;
import com.nox.client.entity.KSUserEntity;

import java.util.TimerTask;

/**
 * FindPasswordSuccessTask
 * 
 *
 */
final class FindPasswordSuccessTask extends TimerTask {
  /**
   * ResetPasswordCallback
   */
  private ResetPasswordCallback owner;

  /**
   * Constructor
   * 
   * @param callback
   *            ResetPasswordCallback
   */
  FindPasswordSuccessTask(ResetPasswordCallback callback) {
    super();
    owner = callback;
  }

  @Override
  public final void run() {
    owner.owner.loadingController.clearTip();
    owner.owner.sendCodeButton.stop();
    KSUserEntity user = new KSUserEntity();

    user.setUserName(owner.owner.user.getUserName());
    owner.owner.activity.showLogin(user);
    LoadingDialog.dismiss();
  }

}
