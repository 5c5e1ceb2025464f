/*
 * First step of quick registration: it takes a phone number and an agreement checkbox, then asks
 * the session to send a verify code. submit() checks the phone format and then the checkbox,
 * writes the trimmed phone into the shared user as both telephone and user name, opens the loading
 * dialog and posts message 1. RegisterHandler handles that message by showing a loading toast and
 * calling sendVerifyCode with a RegisterCallback. The agreement link posts message 2, which opens
 * the agreement page. The tip held by loadingController suppresses repeated errors, and the
 * watcher and click listeners clear it.
 */
package com.telvovex.sdk.ui.login.form;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.login.BaseLoginView;
import com.telvovex.sdk.ui.widget.BackTitleBar;
import com.telvovex.sdk.ui.widget.CheckableImageView;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.nox.client.entity.KSUserEntity;

import java.lang.ref.WeakReference;

/**
 * 快速注册视图
 *
 */
public class QuickRegisterView extends BaseLoginView implements
  View.OnClickListener {
  /**
   * 日志标签
   */
  static final String TAG = QuickRegisterView.class.getName();
  /**
   * 手机号输入框
   */
  private EditText phoneInput;
  /**
   * 下一步按钮
   */
  private Button nextButton;
  /**
   * 协议文本
   */
  private TextView agreementText;
  /**
   * 勾选框
   */
  CheckableImageView agreeCheckBox;
  /**
   * 用户协议链接
   */
  private TextView userAgreementLink;

  /**
   * Resize 布局
   */
  private LinearLayout resizeLayout;



  /**
   * 消息句柄
   */
  private Handler handler = new RegisterHandler(this);

  /**
   * 用户
   */
  KSUserEntity user = new KSUserEntity();


  /**
   * Constructor
   *
   * @param context Context
   */
  public QuickRegisterView(Context context) {
    super(context);
    // 线性布局
    LinearLayout linearLayout = new LinearLayout(this.context);

    linearLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT);
    linearLayout.setLayoutParams(linearParams);
    // 头部
    BackTitleBar titleBar = new BackTitleBar(this.context, this);

    titleBar.showBackButton();
    titleBar.setTitle("\u5feb\u901f\u6ce8\u518c");
    titleBar.build();

    // 根布局
    resizeLayout = new LinearLayout(this.context);

    LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    resizeLayout.setOrientation(LinearLayout.VERTICAL);
    resizeLayout.setPadding(UiUtils.dp2px(8.0F, screenInfo.density),
      UiUtils.dp2px(40.0F, screenInfo.density), UiUtils.dp2px(8.0F, screenInfo.density), 0);
    // Fixed ids matter here. onClick switches on the ids given to the next button and the
    // agreement link, so a change to either must be made in both places.
    resizeLayout.setId(1048585);
    resizeLayout.setTag("resize_layout");
    resizeLayout.setLayoutParams(rootLayoutParams);

    // 电话
    phoneInput = new EditText(this.context);

    LinearLayout.LayoutParams editPhoneParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F,
        screenInfo.density));

    UiUtils.ViewStyler.styleInput(phoneInput, screenInfo);
    phoneInput.setGravity(Gravity.CENTER_VERTICAL);
    phoneInput.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
    // GO as the IME action lets RegisterPhoneEditorActionListener submit straight from the
    // keyboard.
    phoneInput.setImeOptions(EditorInfo.IME_ACTION_GO);
    phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    // The filter only caps input at 11 characters. Whether the number is valid is decided later by
    // UiUtils.isTelephone in submit().
    phoneInput
      .setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
    phoneInput.setSingleLine();
    phoneInput.setId(1048586);
    phoneInput.setLayoutParams(editPhoneParams);
    // 下一步按钮
    nextButton = new Button(this.context);
    LinearLayout.LayoutParams nextButtonParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F,
        screenInfo.density));

    UiUtils.styleButton(nextButton, screenInfo);
    nextButtonParams.topMargin = UiUtils.dp2px(12.0F, screenInfo.density);
    nextButton.setText("\u4e0b\u4e00\u6b65");
    // Id 1048588 is the onClick case that calls submit().
    nextButton.setId(1048588);
    nextButton.setLayoutParams(nextButtonParams);
    // 协议
    LinearLayout agreementLayout = new LinearLayout(this.context);
    LinearLayout.LayoutParams agreementLayoutParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F,
        screenInfo.density));

    agreementLayout.setGravity(Gravity.CENTER_VERTICAL);
    agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
    agreementLayout.setLayoutParams(agreementLayoutParams);

    agreeCheckBox = new CheckableImageView(this.context);

    LinearLayout.LayoutParams agreeCheckBoxParams = new LinearLayout.LayoutParams(
      UiUtils.dp2px(34.0F, screenInfo.density), UiUtils.dp2px(44.0F, screenInfo.density));

    UiUtils.styleCheckBox(agreeCheckBox, screenInfo,
      drawableLoader);
    // Id 1048589 is not an onClick case. Checkbox clicks go to AgreementClickListener, which is
    // attached below.
    agreeCheckBox.setId(1048589);
    agreeCheckBox.setLayoutParams(agreeCheckBoxParams);

    agreementText = new TextView(this.context);

    LinearLayout.LayoutParams agreementTextParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);

    UiUtils.ViewStyler.styleLabel(agreementText);
    agreementText.setText("\u6211\u540c\u610f\u5e76\u9075\u5b88");
    // The label is clickable so that tapping the text also toggles the checkbox through the shared
    // AgreementClickListener.
    agreementText.setClickable(true);
    agreementText.setLayoutParams(agreementTextParams);

    userAgreementLink = new TextView(this.context);

    LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);

    userAgreementLink.setTextColor(-14899237);
    userAgreementLink.setTextSize(16.0F);
    userAgreementLink.setGravity(Gravity.CENTER_VERTICAL);
    // Id 1048590 is the onClick case that posts message 2 to open the agreement.
    userAgreementLink.setId(1048590);
    userAgreementLink.setText("\u300a\u793a\u4f8b\u7528\u6237\u670d\u52a1\u534f\u8bae\u300b");
    userAgreementLink.setClickable(true);
    userAgreementLink.setLayoutParams(linkParams);
    // 组装
    agreementLayout.addView(agreeCheckBox);
    agreementLayout.addView(agreementText);
    agreementLayout.addView(userAgreementLink);
    resizeLayout.addView(phoneInput);
    resizeLayout.addView(nextButton);
    resizeLayout.addView(agreementLayout);

    linearLayout.addView(titleBar);
    linearLayout.addView(resizeLayout);
    addView(linearLayout);
    // 设置事件监听器
    nextButton.setOnClickListener(this);
    userAgreementLink.setOnClickListener(this);

    phoneInput.addTextChangedListener(new RegisterPhoneTextWatcher(this));

    // One listener instance serves both the checkbox and its label, so a tap on either has the
    // same effect.
    AgreementClickListener agreementClickListener = new AgreementClickListener(
      this);
    agreeCheckBox.setOnClickListener(agreementClickListener);
    agreementText.setOnClickListener(agreementClickListener);

    RegisterPhoneEditorActionListener editorActionListener = new RegisterPhoneEditorActionListener(
      this);

    phoneInput.setOnEditorActionListener(editorActionListener);
  }

  /**
   * 提交
   */
  final void submit() {
    // The keyboard is hidden first so that a failure toast is not covered by it.
    UiUtils.hideKeyboard(phoneInput);
    // 结果
    String result = null;

    if (!UiUtils.isTelephone(phoneInput.getText()
      .toString().trim())) {
      // Checks run in order and the first failure wins: an invalid phone is reported even when the
      // agreement box is also unchecked.
      result = "\u624b\u673a\u53f7\u683c\u5f0f\u8f93\u5165\u9519\u8bef";
    } else if (!agreeCheckBox.isChecked()) {
      result = "\u7528\u6237\u534f\u8bae\u9700\u8981\u52fe\u9009\u4ee5\u8868\u793a\u540c\u610f";
    }

    if (result == null) {
      // When LoadingDialog.canShow() returns false, the method does nothing at all: no request, no
      // message and no toast.
      if (LoadingDialog.canShow()) {
        LoadingDialog.show();
        user.setTelephone(phoneInput.getText()
          .toString().trim());
        // user is reused across submits, so each valid submit overwrites both the telephone and
        // the user name with the latest trimmed input.
        user.setUserName(user.getTelephone());
        Message msg = Message.obtain();

        // The request is not made here. It is deferred to RegisterHandler as message 1, and
        // Message.obtain reuses a pooled message.
        msg.what = 1;
        handler.sendMessage(msg);
      }
    } else {
      // An error equal to the current tip is not shown again. Example: two taps with a bad phone
      // toast once; typing a digit clears the tip through the watcher, so the next bad tap toasts
      // again.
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

  @Override
  public final void onShow() {
    // Each time the view is shown, the phone field is emptied and the agreement box is
    // pre-checked.
    phoneInput.setText(""); //$NON-NLS-1$
    agreeCheckBox.setChecked(true);
  }

  @Override
  public final void refreshPadding() {
    super.refreshPadding();
    // After the base padding update, the toast is re-laid out to match.
    loadingController.getToast().relayout();
  }


  // 消息
  static final class RegisterHandler extends Handler {
    /**
     * 激活界面引用
     */
    private WeakReference<QuickRegisterView> viewRef =
      null;

    /**
     * The view is held only weakly, so a queued message does not keep it reachable.
     */
    public RegisterHandler(QuickRegisterView view) {
      // 转为弱引用
      viewRef = new WeakReference<>(view);
    }

    @Override
    public final void handleMessage(final Message msg) {
      // If the view has already been collected, the message is dropped.
      QuickRegisterView view = viewRef.get();

      if (view != null) {
        switch (msg.what) {
        case 1:
          // 手机号验证中
          view.loadingController.getToast().setState(
            ToastWindow.ToastState.LOADING,
            "\u624b\u673a\u53f7\u9a8c\u8bc1\u4e2d...");
          view.loadingController.getToast().show();
          // The loading tip is stored before the request starts; RegisterCallback later clears or
          // replaces it when the session answers.
          view.loadingController.setTip("\u624b\u673a\u53f7\u9a8c\u8bc1\u4e2d...");
          SdkHolder
            .getInstance()
            .getSession()
            .sendVerifyCode(view.user,
              new RegisterCallback(view));
          break;
        // Message 2 comes from the agreement link. It clears any tip before switching pages. No
        // other message code has a case.
        case 2:
          view.loadingController.clearTip();
          view.activity.showAgreement();
          break;

        }
      }
    }
  }


  @Override
  public void onClick(View v) {
    // Any id not listed here, including the checkbox's, falls through without action.
    switch (v.getId()) {
    case 1048588:
      submit();
      break;
    case 1048590: {
      // 显示用户协议
      handler.sendEmptyMessage(2);

      break;
    }
    }
  }
}
