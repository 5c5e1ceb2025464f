/*
 * Serves both registration and password recovery, chosen by the mode given at construction. It
 * shows where the code was sent and collects a code and a new password. submit() validates the
 * code and then the password, writes both onto the shared user, opens the loading dialog and posts
 * message 1. VerifyHandler answers that message with a loading toast and a call to
 * registerOrResetPassword(), which uses register() with RegisterResultCallback in REGISTER mode
 * and resetPassword() with ResetPasswordCallback otherwise. The send-code button restarts its
 * countdown on every show and requests a fresh code when clicked. Widget ids differ by mode, and
 * onClick accepts both sets.
 */
package com.telvovex.sdk.ui.login.form;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.config.SdkConstants;
import com.telvovex.sdk.ui.util.Messages;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.login.BaseLoginView;
import com.telvovex.sdk.ui.widget.BackTitleBar;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.ui.widget.VerifyCodeToggableButton;
import com.nox.client.entity.KSUserEntity;

import java.lang.ref.WeakReference;

/**
 * Second step of both registration and password recovery. It takes a code and a new password for a
 * user whose telephone is already set, then calls register or resetPassword depending on mode.
 */
public class VerifyCodeView extends BaseLoginView implements
  View.OnClickListener {
  /**
   * TAG
   */
  static final String TAG = VerifyCodeView.class
    .getName();

  /**
   * Mode
   * 
   *
   */
  public static final class Mode {
    /**
     * 注册
     */
    public static final int REGISTER = 1;
    /**
     * 找回密码
     */
    public static final int FIND_PASSWORD = 2;
    /**
     * Values
     */
    private static final int[] VALUES = new int[] {
      REGISTER, FIND_PASSWORD };

    /**
     * Constructor
     */
    protected Mode() {}
  }
  
  /**
   * 完成按钮
   */
  private Button finishButton;
  /**
   * 发送验证码按钮
   */
  VerifyCodeToggableButton sendCodeButton;
  /**
   * 验证码输入框
   */
  private EditText codeInput;
  /**
   * 密码输入框
   */
  EditText passwordInput;
  /**
   * 模式
   */
  private int mode;
  /**
   * 用户
   */
  KSUserEntity user;
  /**
   * 描述文本
   */
  private TextView hintText;

  /**
   * Resize 布局
   */
  private LinearLayout contentLayout;

  
  /**
   * 消息句柄
   */
  private Handler handler = new VerifyHandler(this);

  
  /**
   * VerifyHandler
   * 
   *
   */
  static final class VerifyHandler extends Handler {
    /**
     * 激活界面引用
     */
    private WeakReference<VerifyCodeView> viewRef = null;

    /**
     * Constructor
     * 
     * @param view
     *            VerifyCodeView
     */
    public VerifyHandler(VerifyCodeView view) {
      // 转为弱引用
      viewRef = new WeakReference<>(view);
    }

    @Override
    public final void handleMessage(final Message msg) {
      // The view is held weakly; if it has been collected, the message is dropped.
      VerifyCodeView view = viewRef.get();

      if (view != null) {
        switch (msg.what) {
        // 验证
        case 1:
          // Only message 1 is handled. submit() posts it after the user already holds the code and
          // password, and any other code falls into the empty default.
          view.loadingController.getToast().setState(
            ToastWindow.ToastState.LOADING,
            "\u6b63\u5728\u63d0\u4ea4");
          view.loadingController.getToast().show();
          view.loadingController.setTip("\u6b63\u5728\u63d0\u4ea4");
          // The session call is made after the loading tip is stored, so the result callbacks can
          // replace that tip.
          view.registerOrResetPassword();
          break;
        default:
          break;

        }
      }
    }
  }


  /**
   * Constructor
   * 
   * @param context
   *            Context
   * @param mode
   *            mode
   * @param user
   *            user
   */
  public VerifyCodeView(Context context, int mode, KSUserEntity user) {
    super(context);
    // mode and user must be set before any layout work, because the ids and the hint text below
    // depend on them.
    this.mode = mode;
    this.user = user;
    LinearLayout linearLayout = new LinearLayout(this.context);
    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT);

    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.setLayoutParams(linearParams);
    BackTitleBar titleBar = new BackTitleBar(this.context, this);
    titleBar.showBackButton();
    titleBar.setTitle("\u9a8c\u8bc1\u624b\u673a\u53f7");
    titleBar.build();
    contentLayout = new LinearLayout(this.context);
    LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);

    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentLayout.setPadding(UiUtils.dp2px(8.0F,
      screenInfo.density),
      UiUtils.dp2px(40.0F, screenInfo.density), UiUtils.dp2px(8.0F,
        screenInfo.density), 0);
    // In REGISTER mode this layout, the code input, the send button and the finish button get one
    // id set, and in any other mode a second set. onClick lists both.
    if (this.mode == Mode.REGISTER) {
      contentLayout.setId(1048594);
    } else {
      contentLayout
        .setId(1048598);
    }
    contentLayout.setTag("resize_layout");
    contentLayout.setLayoutParams(rootLayoutParams);

    hintText = new TextView(this.context);
    LinearLayout.LayoutParams hintLayoutParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);

    UiUtils.ViewStyler.styleLabel(hintText);
    hintText.setMinimumHeight(UiUtils.dp2px(44.0F,
      screenInfo.density));
    // user and its telephone must be non-null here, because telephone.length() is called below.
    String telephone = this.user.getTelephone();
    String hintString = "\u5df2\u7ecf\u5411\u60a8\u7684\u624b\u673a " + telephone
      + " \u53d1\u9001\u9a8c\u8bc1\u7801"; //$NON-NLS-1$
    // The prefix before the phone is 8 characters, 7 plus a space. For an 11-digit phone, end =
    // 20, and the span [7, 20) covers the leading space, the digits at 8..18 and the trailing
    // space at 19.
    int end = telephone.length() + 7 + 2;
    SpannableStringBuilder style = new SpannableStringBuilder(
      hintString);

    // 高亮手机号
    style.setSpan(
      new ForegroundColorSpan(-14899237),
      7, end,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    hintText.setText(style);
    hintText.setLayoutParams(hintLayoutParams);

    LinearLayout codeInputLayout = new LinearLayout(
      this.context);

    LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F,
        screenInfo.density));
    codeInputLayout.setGravity(Gravity.CENTER_VERTICAL);
    codeInputLayout.setOrientation(LinearLayout.HORIZONTAL);
    codeInputLayout.setLayoutParams(inputLayoutParams);

    codeInput = new EditText(this.context);
    LinearLayout.LayoutParams editCodeParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.MATCH_PARENT, 1f);

    UiUtils.ViewStyler.styleInput(codeInput, screenInfo);
    editCodeParams.rightMargin = UiUtils.dp2px(12.0F,
      screenInfo.density);
    codeInput.setGravity(Gravity.CENTER_VERTICAL);
    codeInput.setHint("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
    codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    codeInput.setSingleLine();
    // The filter only caps the code at 6 characters. UiUtils.isVerifyCode decides validity in
    // submit().
    codeInput
      .setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    // NEXT moves the keyboard on to the password field; Tab is handled separately by
    // CodeKeyListener.
    codeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    if (this.mode == Mode.REGISTER) {
      codeInput.setId(1048595);
    } else {
      codeInput.setId(1048599);
    }
    codeInput.setLayoutParams(editCodeParams);

    sendCodeButton = new VerifyCodeToggableButton(
      this.context);

    sendCodeButton.setStyle(UiUtils.OverlayStyle.CODE_BUTTON);
    LinearLayout.LayoutParams sendCodeButtonParams = new LinearLayout.LayoutParams(
      UiUtils.dp2px(142.0F, screenInfo.density),
      ViewGroup.LayoutParams.MATCH_PARENT);

    UiUtils.ViewStyler.styleInput(sendCodeButton, screenInfo);
    // This is only the starting label. The button's start() and restart() drive the countdown from
    // requestCode() and onShow().
    sendCodeButton.setText("\u5df2\u53d1\u9001\uff0830s\uff09");
    if (this.mode == Mode.REGISTER) {
      sendCodeButton.setId(1048596);
    } else {
      sendCodeButton
        .setId(1048600);
    }
    sendCodeButton.setLayoutParams(sendCodeButtonParams);

    codeInputLayout.addView(codeInput);
    codeInputLayout.addView(sendCodeButton);

    passwordInput = new EditText(this.context);
    LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F,
        screenInfo.density));

    passwordInputParams.topMargin = UiUtils.dp2px(12.0F,
      screenInfo.density);
    UiUtils.ViewStyler.styleInput(passwordInput, screenInfo);
    String hint = "";
    // Only the hint differs by mode; the password rules are the same.
    if (this.mode == Mode.REGISTER) {
      hint = Messages.lengthRange;
    } else {
      hint = Messages.lengthRangeLabel;
    }
    passwordInput.setHint(hint);
    passwordInput.setImeOptions(EditorInfo.IME_ACTION_GO);
    passwordInput.setSingleLine();
    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
      InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // The filter only caps length at SdkConstants.passwordMaxLength. The full rule is checked by
    // UiUtils.isPassword in submit().
    passwordInput
      .setFilters(new InputFilter[] { new InputFilter.LengthFilter(
        SdkConstants.passwordMaxLength) });
    // The password input keeps id 1048579 in both modes and is not an onClick case.
    passwordInput.setId(1048579);
    passwordInput.setLayoutParams(passwordInputParams);


    finishButton = new Button(this.context);
    LinearLayout.LayoutParams finishButtonParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F,
        screenInfo.density));

    UiUtils.styleButton(finishButton, screenInfo);
    finishButtonParams.topMargin = UiUtils.dp2px(12.0F,
      screenInfo.density);
    finishButton.setText("\u5b8c\u6210");
    if (this.mode == Mode.REGISTER) {
      finishButton.setId(1048597);
    } else {
      finishButton
        .setId(1048601);
    }
    finishButton.setLayoutParams(finishButtonParams);


    contentLayout.addView(hintText);
    contentLayout.addView(codeInputLayout);
    contentLayout.addView(passwordInput);
    contentLayout.addView(finishButton);

    linearLayout.addView(titleBar);
    linearLayout.addView(contentLayout);
    addView(linearLayout);

    // 事件监听器
    sendCodeButton.setOnClickListener(this);
    finishButton.setOnClickListener(this);

    CodeTextWatcher watcher = new CodeTextWatcher(
      this);

    // One watcher instance serves both fields, so an edit to either clears the tip.
    codeInput.addTextChangedListener(watcher);
    passwordInput.addTextChangedListener(watcher);

    CodeEditorActionListener editorActionListener = new CodeEditorActionListener(
      this);

    // Only the password field submits on GO. The code field uses NEXT to move focus.
    passwordInput
      .setOnEditorActionListener(editorActionListener);

    // 验证码 监听 Tab
    codeInput.setOnKeyListener(new CodeKeyListener(
      this));
  }

  /**
   * 提交
   */
  final void submit() {
    // Both keyboards are hidden first, since focus may be on either field.
    UiUtils.hideKeyboard(codeInput);
    UiUtils.hideKeyboard(passwordInput);
    // 结果
    String result = null;

    // The code is trimmed for the check and trimmed again when it is stored, so spaces around it
    // are ignored.
    if (!UiUtils.isVerifyCode(codeInput.getText()
      .toString().trim())) {
      result = "\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165";
    } else if (!UiUtils.isPassword(passwordInput.getText()
      .toString())) {
      result = Messages.lengthError;
    }

    if (result == null) {
      // If LoadingDialog.canShow() returns false, nothing is stored or posted and the tap has no
      // effect.
      if (LoadingDialog.canShow()) {
        LoadingDialog.show();
        Message message = Message.obtain();

        // The code and password are written onto the shared user before message 1 is posted,
        // because registerOrResetPassword() sends this same object.
        user.setDynamicCode(codeInput.getText()
          .toString().trim());
        // Unlike the code, the password is validated and stored untrimmed, so spaces the user
        // types become part of it.
        user.setPassword(passwordInput.getText()
          .toString());
        message.what = 1;
        handler.sendMessage(message);
      }
    } else {
      // An error identical to the current tip is not toasted again. CodeTextWatcher clears the tip
      // on edits, so it shows again after the user changes a field.
      if (result.equals(loadingController.getTip())) {
        // 如果内容没有变则不用提示
      } else {
        loadingController.getToast().setState(
          ToastWindow.ToastState.FAILED, result);
        loadingController.getToast().show();
        loadingController.setTip(result);
      }
    }
  }

  /**
   * 请求验证码
   */
  private void requestCode() {
    // The countdown starts before the request is sent and does not depend on the request's result.
    sendCodeButton.start(); // 发送验证码请求
    // The session call passes null as its first argument and a PhonePswdListener bound to this
    // view to receive the result.
    SdkHolder
      .getInstance()
      .getSession()
      .requestPhonePassword(null, new PhonePswdListener(this));
  }

  @Override
  public final void onShow() {
    // Every show restarts the send-code countdown and empties both fields, so input from an
    // earlier visit does not carry over.
    sendCodeButton.restart();
    codeInput.setText(""); //$NON-NLS-1$
    passwordInput.setText(""); //$NON-NLS-1$

    // 更新电话号码
    String telephone = user.getTelephone();
    String hintString = "\u5df2\u7ecf\u5411\u60a8\u7684\u624b\u673a " + telephone
      + " \u53d1\u9001\u9a8c\u8bc1\u7801"; //$NON-NLS-1$
    // This uses the same offsets as the constructor. The hint is rebuilt from user.getTelephone()
    // at show time, so it reflects the telephone as it is now rather than at construction.
    int end = telephone.length() + 7 + 2;
    SpannableStringBuilder style = new SpannableStringBuilder(
      hintString);

    style.setSpan(
      new ForegroundColorSpan(-14899237),
      7, end,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    hintText.setText(style);
  }

  @Override
  public final void refreshPadding() {
    super.refreshPadding();
    // After the base padding update, the toast is re-laid out to match.
    loadingController.getToast().relayout();
  }

  /**
   * 执行注册或找回密码
   */
  public final void registerOrResetPassword() {
    // Any mode other than REGISTER takes the reset path, so an unexpected mode value ends in
    // resetPassword().
    if (mode == Mode.REGISTER) {
      SdkHolder
        .getInstance()
        .getSession()
        .register(user,
          new RegisterResultCallback(this));
    } else {
      SdkHolder
        .getInstance()
        .getSession()
        .resetPassword(user,
          new ResetPasswordCallback(this));
    }
  }


  @Override
  public void onClick(View v) {
    // Cases come in pairs, one per mode: 1048596 and 1048600 request a code, and 1048597 and
    // 1048601 submit. Any other id does nothing.
    switch (v.getId()) {
    case 1048596:
      // 发送验证码
      requestCode();
      break;
    case 1048597:
      // 注册前先验证
      submit();
      break;
    case 1048600:
      requestCode();
      break;
    case 1048601:
      // 注册前先验证
      submit();
      break;
    }
  }

}
