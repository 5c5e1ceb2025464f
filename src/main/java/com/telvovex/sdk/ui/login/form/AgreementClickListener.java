/*
 * Shares one click handler between QuickRegisterView's agreement checkbox and its label: each
 * click flips the checkbox and clears the stored tip.
 */
package com.telvovex.sdk.ui.login.form;

import android.view.View;

/**
 * Agreement Click Listener
 * 
 *
 */
final class AgreementClickListener implements View.OnClickListener {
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
  AgreementClickListener(QuickRegisterView view) {
    owner = view;
  }

  @Override
  public final void onClick(View v) {
    owner.agreeCheckBox.toggle();
    owner.loadingController.clearTip();
  }
}
