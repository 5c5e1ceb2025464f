/*
 * Handles the Tab key in VerifyCodeView's code input: it moves focus to the password input and
 * toggles the soft keyboard.
 */
package com.telvovex.sdk.ui.login.form;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * CodeKeyListener
 * 
 * 
 */
final class CodeKeyListener implements View.OnKeyListener {
  /**
   * VerifyCodeView
   */
  private VerifyCodeView owner;

  /**
   * Constructor
   * 
   * @param view
   *            VerifyCodeView
   */
  CodeKeyListener(VerifyCodeView view) {
    owner = view;
  }

  @Override
  public final boolean onKey(View v, int keyCode,
    KeyEvent event) {
    boolean result = false;

    // Tab 键跳到密码输入框
    if (keyCode == android.view.KeyEvent.KEYCODE_TAB) {
      EditText editText = owner.passwordInput;

      editText.requestFocus();
      InputMethodManager imm = (InputMethodManager) editText
        .getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);

      // toggleSoftInput flips the keyboard's current visibility rather than forcing it to a fixed
      // state.
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      // Tab is consumed so the EditText does not also handle it; every other key returns false and
      // reaches the field as usual.
      result = true;
    }
    return result;
  }
}
