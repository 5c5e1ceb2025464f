/*
 * First step of password recovery: the user types a phone number and submits it with the button or
 * the keyboard's Go action. submitPhone checks the number, opens the loading dialog, stores the
 * number in the user entity and posts message 1 to VerifyHandler. The handler shows a loading
 * toast and calls the session's findPassword with a FindPasswordCallback, which later reads this
 * view's user, activity and loadingController fields. Editing the number dismisses the loading
 * controller through PhoneTextWatcher.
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

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.login.BaseLoginView;
import com.telvovex.sdk.ui.widget.BackTitleBar;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.nox.client.entity.KSUserEntity;

import java.lang.ref.WeakReference;

public class FindPasswordView extends BaseLoginView implements View.OnClickListener {
    static final String TAG = FindPasswordView.class.getName();

    /**
     * Holds the view only through a weak reference, so a queued message does not keep a discarded
     * page alive. Messages for a collected view are dropped.
     */
    private VerifyHandler handler = new VerifyHandler(this);
    private LinearLayout phoneLayout;
    private EditText phoneInput;
    private Button nextButton;

    /**
     * One entity per page instance, reused by every submit. submitPhone overwrites its telephone
     * and user name, and the callback passes it on to the phone page.
     */
    KSUserEntity user = new KSUserEntity();

    public FindPasswordView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(baseContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        BackTitleBar titleBar = new BackTitleBar(baseContext, this);
        titleBar.createBackButton();
        titleBar.setTitle("找回密码");
        titleBar.attachViews();
        phoneLayout = new LinearLayout(baseContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneLayout.setOrientation(LinearLayout.VERTICAL);
        phoneLayout.setPadding(UiUtils.dpToPx(8.0F, screenInfo.density), UiUtils.dpToPx(40.0F, screenInfo.density), UiUtils.dpToPx(8.0F, screenInfo.density), 0);
        phoneLayout.setId(0x10000f);
        phoneLayout.setTag("resize_layout");
        phoneLayout.setLayoutParams(params);
        phoneInput = new EditText(baseContext);
        LinearLayout.LayoutParams phoneInputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(44.0F, screenInfo.density));
        UiUtils.ViewStyler.styleEditText(phoneInput, screenInfo);
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setHint("请输入手机号");
        // IME_ACTION_GO is the action PhoneEditorActionListener waits for before it submits.
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        // At most 11 characters can be typed. The format check itself happens in submitPhone.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setSingleLine();
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setId(0x100010);
        phoneInput.setLayoutParams(phoneInputParams);
        nextButton = new Button(baseContext);
        LinearLayout.LayoutParams nextButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(44.0F, screenInfo.density));
        UiUtils.styleButton(nextButton, screenInfo);
        nextButtonParams.topMargin = UiUtils.dpToPx(12.0F, screenInfo.density);
        nextButton.setText("下一步");
        nextButton.setId(0x100011);
        nextButton.setLayoutParams(nextButtonParams);
        phoneLayout.addView(phoneInput);
        phoneLayout.addView(nextButton);
        layout.addView(titleBar);
        layout.addView(phoneLayout);
        addView(layout);
        nextButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        phoneInput.setOnEditorActionListener(new PhoneEditorActionListener(this));
    }

    /**
     * Validates the trimmed input. On failure the error shows in the loading controller's toast. On success the lookup
     * starts through the handler.
     */
    final void submitPhone() {

        String errorMessage;
        // The trimmed text is checked, so leading or trailing spaces do not fail an otherwise
        // valid number.
        if (!UiUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
            errorMessage = "手机号格式输入错误";
        } else {
            errorMessage = null;
        }
        if (errorMessage == null) {
            // When canShow returns false, the submit is dropped silently, with no lookup and no
            // error.
            if (LoadingDialog.canShow()) {
                LoadingDialog.show();
                user.setTelephone(this.phoneInput.getText().toString().trim());
                // The phone number also serves as the user name for the lookup.
                user.setUserName(user.getTelephone());
                // The lookup is not called here but posted through the handler, so it runs as a
                // separate message after this click handler returns.
                Message msg = Message.obtain();
                msg.what = 1;
                this.handler.sendMessage(msg);
            }
        } else if (!errorMessage.equals(this.loadingController.getText())) {
            this.loadingController.getToast().showState(ToastWindow.ToastState.FAILED, errorMessage);
            this.loadingController.getToast().updateOrAttach();
            this.loadingController.setText(errorMessage);
        }
    }

    @Override
    public final void onShow() {
        // Clears the number each time the page is shown, because NoxLoginActivity reuses one
        // instance of this page.
        phoneInput.setText("");
    }

    @Override
    public final void refreshPadding() {
        super.refreshPadding();
        // Also resizes the loading controller's toast to the new width.
        loadingController.getToast().refreshWidth();
    }

    @Override
    public void onClick(View v) {
        // Only the next button registers this listener. Other ids fall through with no action.
        switch (v.getId()) {
            case 0x100011:
                submitPhone();
                break;
        }

    }

    static final class VerifyHandler extends Handler {
        private WeakReference<FindPasswordView> viewRef = null;


        public VerifyHandler(FindPasswordView view) {
            this.viewRef = new WeakReference<FindPasswordView>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            FindPasswordView findPasswordView = this.viewRef.get();
            if (findPasswordView != null) {
                // Only what 1 is handled, which is the value submitPhone sends.
                switch (msg.what) {
                    default:
                        break;
                    case 1:
                        findPasswordView.loadingController.getToast().showState(ToastWindow.ToastState.LOADING, "手机号验证中...");
                        findPasswordView.loadingController.getToast().updateOrAttach();
                        findPasswordView.loadingController.setText("手机号验证中...");
                        SdkHolder.getInstance().getSession().findPassword(findPasswordView.user, new FindPasswordCallback(findPasswordView));
                        break;
                }
            }

        }
    }
}
