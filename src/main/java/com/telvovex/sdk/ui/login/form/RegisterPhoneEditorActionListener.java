/*
 * Submits the quick-register form when the phone field reports the GO keyboard action.
 */
package com.telvovex.sdk.ui.login.form;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Phone Editor Action Listener
 * 
 * 
 */
final class RegisterPhoneEditorActionListener implements TextView.OnEditorActionListener {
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
  RegisterPhoneEditorActionListener(QuickRegisterView view) {
    owner = view;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId,
    KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_GO) {
      owner.submit();
    }
    // It returns false even after submitting, so the editor action stays unconsumed and default
    // handling still runs.
    return false;
  }
}
