/*
 * Runs 2000 ms after a successful registration. It clears the tip, stops the send-code countdown,
 * opens login with a new user that holds only the registered user name, and closes the loading
 * dialog RegisterResultCallback left open.
 */
package com.telvovex.sdk.ui.login.form;

import com.telvovex.sdk.ui.common.LoadingDialog;
import com.nox.client.entity.KSUserEntity;

import java.util.TimerTask;

/**
 * RegisterSuccessTask
 * 
 * 
 */
final class RegisterSuccessTask extends TimerTask {
  /**
   * RegisterResultCallback
   */
  private RegisterResultCallback owner;

  /**
   * Constructor
   * 
   * @param callback
   *            RegisterResultCallback
   */
  RegisterSuccessTask(RegisterResultCallback callback) {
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
