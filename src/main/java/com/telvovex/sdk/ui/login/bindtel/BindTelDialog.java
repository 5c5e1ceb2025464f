/*
 * Full-screen dialog that collects a phone number and a verification code and binds them to the
 * session user. onCreate builds the whole view tree in code and gives each view a fixed id, which
 * onClick switches on. onCreate also reads the session config. When binding is required, there is
 * no back button and the back key is swallowed. Otherwise both the back button and the back key
 * ask the session to cancel. Sending a code and submitting both validate input first and fill one
 * shared user entity. A submit then goes through BindTelHandler to the session, and
 * BindTelResultListener reports the outcome.
 */
package com.telvovex.sdk.ui.login.bindtel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.LoadingController;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.ui.widget.VerifyCodeToggableButton;
import com.nox.client.entity.KSUserEntity;

import java.lang.ref.WeakReference;

public class BindTelDialog extends AlertDialog implements View.OnClickListener {
    static final String TAG = BindTelDialog.class.getName();

    /**
     * The handler keeps only a weak reference to the dialog, so a pending message does not keep a
     * closed dialog alive. A message that arrives after the dialog is collected is dropped.
     */
    private final BindTelHandler handler = new BindTelHandler(this);

    private Context context;

    /**
     * Package-private so the helper listeners in this package can drive it. Its text holds the
     * last message shown, and the error paths compare against that text before showing a toast.
     */
    LoadingController statusController;
    private ScreenInfo screenInfo;

    VerifyCodeToggableButton sendCodeButton;
    EditText codeInput;

    private EditText phoneInput;
    private Button submitButton;

    /**
     * One entity is reused throughout. The send-code path sets its phone number, and submit sets
     * both the phone number and the code.
     */
    private KSUserEntity user;

    private TitleBar titleBar;

    public BindTelDialog(Context context) {
        super(context);
        this.context = context;
        this.screenInfo = ScreenInfo.getInstance(context);

        DrawableLoader.getInstance(context);
        this.statusController = new LoadingController(context);
        this.statusController.setState(UiUtils.OverlayStyle.LIGHT);
        this.user = new KSUserEntity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Matches the id given to sendCodeButton in onCreate. The phone number is trimmed
            // before it is checked. Only a valid number starts the button countdown and requests a
            // code.
            case 1048629:
                if (UiUtils.isValidPhone(phoneInput.getText().toString().trim())) {
                    sendCodeButton.start();
                    user.setTelephone(phoneInput.getText().toString().trim());
                    SdkHolder.getInstance().getSession().requestPhonePassword(user, new NoopPhonePswdListener(this));
                } else {
                    // The toast is skipped when the status text already shows this same error, so
                    // repeated taps with the same bad input do not show it again.
                    if (!"手机号格式输入错误".equals(statusController.getText())) {
                        statusController.getToast().showState(ToastWindow.ToastState.FAILED, "手机号格式输入错误");
                        statusController.getToast().updateOrAttach();
                        statusController.setText("手机号格式输入错误");
                    }
                }
                break;
            // Matches the id given to submitButton in onCreate.
            case 1048630:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * The keyboard is hidden for both fields before validating. The phone is checked before the
     * code, so only the first failing field is reported.
     */
    final void submit() {
        UiUtils.hideSoftInput(phoneInput);
        UiUtils.hideSoftInput(codeInput);
        String errorPrompt = null;
        if (!UiUtils.isValidPhone(phoneInput.getText().toString().trim())) {
            errorPrompt = "手机号格式输入错误";
        } else if (!UiUtils.isValidVerifyCode(codeInput.getText().toString().trim())) {
            errorPrompt = "验证码输入错误，请重新输入";
        }
        if (errorPrompt != null) {
            if (!errorPrompt.equals(statusController.getText())) {
                statusController.getToast().showState(ToastWindow.ToastState.FAILED, errorPrompt);
                statusController.getToast().updateOrAttach();
                statusController.setText(errorPrompt);
            }
        } else if (LoadingDialog.canShow()) {
            LoadingDialog.show();
            Message msg = Message.obtain();
            user.setTelephone(phoneInput.getText().toString().trim());
            user.setDynamicCode(codeInput.getText().toString().trim());
            // what = 1 selects the submit case in BindTelHandler.handleMessage. Posting the
            // message means the request runs on a later pass of the message queue, after the
            // loading dialog has been shown.
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFF7F8FA);
        container.setLayoutParams(containerParams);

        // titleBar
        titleBar = new TitleBar(context);
        // The back button is created only when binding is optional. The same config check below
        // decides which back-key listener is installed.
        if (!SdkHolder.getInstance().getSession().getConfig().isBindTelRequired()) {
            titleBar.createBackButton();
        }
        titleBar.setTitle("绑定手机");
        titleBar.attachViews();

        LinearLayout formLayout = new LinearLayout(context);
        LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setPadding(UiUtils.dpToPx(16, screenInfo.density), UiUtils.dpToPx(32, screenInfo.density),
            UiUtils.dpToPx(16, screenInfo.density), UiUtils.dpToPx(32, screenInfo.density));
        formLayout.setLayoutParams(formParams);

        TextView tip = new TextView(context);
        UiUtils.styleTipText(tip);
        tip.setText("请先绑定手机，再进行下一步操作");
        tip.setLayoutParams(
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // EditText 手机号
        phoneInput = new EditText(context);
        LinearLayout.LayoutParams telParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            UiUtils.dpToPx(44, screenInfo.density));
        telParams.topMargin = UiUtils.dpToPx(12, screenInfo.density);
        UiUtils.styleEditText(phoneInput, screenInfo);
        phoneInput.setHint("请输入手机号");
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setSingleLine();
        // Phone input is capped at 11 characters, and the code input below at 6.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // The ids of the two inputs sit next to the button ids that onClick switches on.
        phoneInput.setId(1048627);
        phoneInput.setLayoutParams(telParams);

        LinearLayout inputLayout = new LinearLayout(context);
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(44, screenInfo.density)));
        ((LinearLayout.LayoutParams) inputLayout.getLayoutParams()).topMargin = UiUtils.dpToPx(12, screenInfo.density);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);

        codeInput = new EditText(context);
        // A weight of 1 with wrap_content width lets the code field take whatever width the 142 dp
        // send button leaves free.
        LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        UiUtils.styleEditText(codeInput, screenInfo);
        codeParams.rightMargin = UiUtils.dpToPx(12, screenInfo.density);
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setHint("请输入验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setSingleLine();
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        codeInput.setId(1048628);
        codeInput.setLayoutParams(codeParams);

        // Button 发送验证码
        sendCodeButton = new VerifyCodeToggableButton(context);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(142, screenInfo.density),
            ViewGroup.LayoutParams.MATCH_PARENT);
        UiUtils.styleCodeButton(sendCodeButton, screenInfo);
        sendCodeButton.setText("发送验证码");
        sendCodeButton.setId(1048629);
        sendCodeButton.setLayoutParams(btnParams);

        inputLayout.addView(codeInput);
        inputLayout.addView(sendCodeButton);

        // Button 完成
        submitButton = new Button(context);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(44, screenInfo.density));
        UiUtils.styleButton(submitButton, screenInfo);
        submitParams.topMargin = UiUtils.dpToPx(12, screenInfo.density);
        submitButton.setText("完成");
        submitButton.setId(1048630);
        submitButton.setLayoutParams(submitParams);

        formLayout.addView(tip);
        formLayout.addView(phoneInput);
        formLayout.addView(inputLayout);
        formLayout.addView(submitButton);
        container.addView(titleBar);
        container.addView(formLayout);
        this.setContentView(container);

        Window window = this.getWindow();
        // A fresh attribute set replaces the window's attributes and makes the dialog fill the
        // screen from its origin.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        // When binding is optional, the title bar back button and the back key both cancel through
        // the session. When it is required, BackKeyBlocker consumes the back key.
        if (!SdkHolder.getInstance().getSession().getConfig().isBindTelRequired()) {
            titleBar.setBackClickListener(new CloseClickListener(this));
            setOnKeyListener(new BackKeyListener(this));
        } else {
            setOnKeyListener(new BackKeyBlocker(this));
        }
        // One watcher instance is shared by both inputs, so editing either field clears the status
        // display.
        ErrorClearingWatcher errorClearingWatcher = new ErrorClearingWatcher(this);
        phoneInput.addTextChangedListener(errorClearingWatcher);
        codeInput.addTextChangedListener(errorClearingWatcher);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The Go action on the code field submits the form, and Tab on the phone field moves focus
        // to the code field.
        codeInput.setOnEditorActionListener(new SubmitEditorListener(this));
        phoneInput.setOnKeyListener(new FocusCodeKeyListener(this));
    }

    /**
     * Declared static so it holds no implicit reference to the dialog. The reference is reached
     * only through ownerRef.
     */
    static final class BindTelHandler extends Handler {
        private WeakReference<BindTelDialog> ownerRef = null;

        public BindTelHandler(BindTelDialog dialog) {
            this.ownerRef = new WeakReference<>(dialog);
        }

        @Override public final void handleMessage(Message msg) {
            BindTelDialog dialog = ownerRef.get();
            if (dialog != null) {
                switch (msg.what) {
                    case 1:
                        dialog.statusController.getToast()
                            .showState(ToastWindow.ToastState.LOADING, "验证中，请稍候...");
                        dialog.statusController.getToast().updateOrAttach();
                        dialog.statusController.setText("验证中，请稍候...");
                        // The user entity already holds the phone number and code that submit set
                        // before posting this message.
                        SdkHolder.getInstance().getSession().submitBindTel(dialog.user, new BindTelResultListener(dialog));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
