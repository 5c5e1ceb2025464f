/*
 * Clears QuickRegisterView's stored tip after each change to the phone field, so submit() will
 * toast an error again even if it matches the previous one.
 */
package com.telvovex.sdk.ui.login.form;

import android.text.Editable;

import com.telvovex.sdk.ui.login.watcher.BaseTextWatcher;

/**
 * Phone Text Watcher
 * 
 *
 */
final class RegisterPhoneTextWatcher extends BaseTextWatcher {
  /**
   * QuickRegisterView
   */
  private QuickRegisterView owner;

  /**
   * Constructor
   * 
   * @param view
   *            QuickRegisterView
   */
  RegisterPhoneTextWatcher(QuickRegisterView view) {
    super();
    owner = view;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    super.afterTextChanged(s);
    owner.loadingController.clearTip();
  }
}
