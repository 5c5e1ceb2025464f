/*
 * Builds an account-and-password login screen entirely in code and drives its submission. The
 * constructor assembles the view tree: a full-screen root, a centered panel holding the inputs,
 * options row and buttons, and a logo overlapping the panel. It then wires the form and small
 * helper listeners in this package to those views. A login runs attemptLogin, then validation,
 * then message 2 on FormHandler, then requestLogin and session login with a LoginResultListener;
 * on success that listener chains FadeOutRunnable and FinishLoginRunnable through the same
 * handler. The loading controller's toast and its recorded last message are shared state that
 * validation, the handler and the listeners all update.
 */
package com.telvovex.sdk.ui.login.form;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.config.SdkConstants;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.login.BaseLoginView;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.Messages;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.CheckableImageView;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

import java.lang.ref.WeakReference;

public class LoginForm extends BaseLoginView implements View.OnClickListener {
	/**
	 * LoginResultListener also logs under this tag.
	 */
	static final String TAG = LoginForm.class.getName();

	/**
	 * Built in the constructor as a FormHandler on the constructing thread's looper; onClick and
	 * attemptLogin send it numbered messages, and LoginResultListener and FadeOutRunnable post
	 * their delayed success steps on it.
	 */
	Handler handler;
	private RelativeLayout root;
	private LinearLayout panel;
	private EditText accountInput;
	/**
	 * Package-visible so TabKeyListener can move focus here.
	 */
	EditText passwordInput;
	private Button loginButton;
	private Button registerButton;
	private Button forgotButton;
	private ImageView logoView;
	private TextView autoLoginText;
	/**
	 * Its checked state is read in requestLogin as the remember flag for session login; onShow
	 * resets it to unchecked.
	 */
	CheckableImageView rememberCheck;
	/**
	 * Used only by refreshPadding: in landscape each side margin of the panel is this fraction of
	 * the screen width, e.g. 1920 px wide gives 384 px per side.
	 */
	private float marginRatio = 0.2f;
	/**
	 * Portrait side margin in dp for refreshPadding, the same 8 dp the constructor gives the
	 * panel.
	 */
	private int marginDp = 8;
	/**
	 * attemptLogin writes the entered name and password into this entity, requestLogin hands it to
	 * session login, and onHide reads its name back to prefill the account field.
	 */
	private KSUserEntity userEntity;

	public LoginForm(Context context, KSUserEntity userEntity) {
		super(context);

		this.userEntity = userEntity;

		// 初始化部分控件
		handler = new FormHandler(this);

		/* 构造所需组件 */
		// root
		root = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The full-screen root carries ID.ROOT, so onClick treats a tap on the backdrop as an
		// outside click.
		root.setId(ID.ROOT);
		root.setLayoutParams(rootParams);

		// panel
		panel = new LinearLayout(this.context);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		panelParams.leftMargin = UiUtils.dpToPx(8.0F, screenInfo.density);
		panelParams.rightMargin = UiUtils.dpToPx(8.0F, screenInfo.density);

		panel.setBackgroundDrawable(UiUtils.createRoundRect(UiUtils.dpToPx(1.0F, screenInfo.density), 0xe61c1b20,
				0xe61c1b20, UiUtils.dpToPx(2.0F, screenInfo.density)));
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(UiUtils.dpToPx(16.0F, screenInfo.density), UiUtils.dpToPx(32.0F, screenInfo.density),
				UiUtils.dpToPx(16.0F, screenInfo.density), UiUtils.dpToPx(16.0F, screenInfo.density));
		// The logo is placed with RelativeLayout.ABOVE against this id.
		panel.setId(ID.PANEL);
		panel.setLayoutParams(panelParams);

		// container
		LinearLayout container = new LinearLayout(this.context);
		LinearLayout.LayoutParams containerParams = new LinearLayout
				.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundDrawable(UiUtils.createRoundRect(UiUtils.dpToPx(1.0F, screenInfo.density), 0xff2c2b31,
				0x66000000, UiUtils.dpToPx(2.0F, screenInfo.density)));
		container.setLayoutParams(containerParams);

		// accountRow
		LinearLayout accountRow = new LinearLayout(this.context);
		LinearLayout.LayoutParams accountRowParams = new LinearLayout
				.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(44.0F, screenInfo.density));
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		accountRow.setOrientation(LinearLayout.HORIZONTAL);
		accountRow.setBackgroundDrawable(UiUtils.createShape(0xff2c2b31, Paint.Style.STROKE,
				UiUtils.dpToPx(1.0F, screenInfo.density)));
		accountRow.setLayoutParams(accountRowParams);

		// - accountIcon
		ImageView accountIcon = new ImageView(this.context);
		LinearLayout.LayoutParams accountIconParams = new LinearLayout.LayoutParams(
				UiUtils.dpToPx(24.0F, screenInfo.density), UiUtils.dpToPx(24.0F, screenInfo.density));

		accountIconParams.leftMargin = UiUtils.dpToPx(10.0F, screenInfo.density);
		accountIconParams.rightMargin = accountIconParams.leftMargin;

		accountIcon.setImageDrawable(drawableLoader.loadDrawable("icon_user.png"));
		accountIcon.setLayoutParams(accountIconParams);

		// - accountInput
		accountInput = new EditText(this.context);
		LinearLayout.LayoutParams accountInputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, UiUtils.dpToPx(44.0F, screenInfo.density));
		UiUtils.ViewStyler.applyTextStyle(accountInput);
		accountInput.setHint("手机号/邮箱");
		// NEXT is the keyboard action for this field; a hardware Tab key is handled separately by
		// TabKeyListener.
		accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		accountInput.setSingleLine();
		// Email-address keyboard variant, although attemptLogin also accepts a phone number here.
		accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		accountInput.setId(ID.ACCOUNT_INPUT);
		accountInput.setLayoutParams(accountInputParams);

		// -add
		accountRow.addView(accountIcon);
		accountRow.addView(accountInput);

		// passwordRow
		LinearLayout passwordRow = new LinearLayout(this.context);
		LinearLayout.LayoutParams passwordRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, UiUtils.dpToPx(44.0F, screenInfo.density));
		passwordRow.setGravity(Gravity.CENTER_VERTICAL);
		passwordRow.setOrientation(LinearLayout.HORIZONTAL);
		passwordRow.setLayoutParams(passwordRowParams);

		// - icon_lock
		ImageView lockIcon = new ImageView(this.context);
		LinearLayout.LayoutParams lockIconParams = new LinearLayout.LayoutParams(
				UiUtils.dpToPx(24.0F, screenInfo.density), UiUtils.dpToPx(24.0F, screenInfo.density));
		lockIconParams.leftMargin = UiUtils.dpToPx(10.0F, screenInfo.density);
		lockIconParams.rightMargin = lockIconParams.leftMargin;
		lockIcon.setImageDrawable(DrawableLoader.getInstance(this.context).loadDrawable("icon_lock.png"));
		lockIcon.setLayoutParams(lockIconParams);


		// - passwordInput
		passwordInput = new EditText(this.context);
		LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, UiUtils.dpToPx(44.0F, screenInfo.density));
		UiUtils.ViewStyler.applyTextStyle(passwordInput);
		passwordInput.setHint("密码");
		// GO is the action SubmitEditorListener reacts to, so pressing it on the keyboard runs
		// attemptLogin.
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_GO);
		passwordInput.setSingleLine();
		// The password variation masks the characters; the length cap comes from SdkConstants, and
		// UiUtils.isValidPassword checks the text again at submission.
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SdkConstants.passwordMaxLength)});
		passwordInput.setId(ID.PASSWORD_INPUT);
		passwordInput.setLayoutParams(passwordInputParams);

		// -add
		passwordRow.addView(lockIcon);
		passwordRow.addView(passwordInput);

		container.addView(accountRow);
		container.addView(passwordRow);


		// optionRow
		LinearLayout optionRow = new LinearLayout(this.context);
		LinearLayout.LayoutParams optionRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, UiUtils.dpToPx(44.0F, screenInfo.density));
		optionRow.setGravity(Gravity.CENTER_VERTICAL);
		optionRow.setOrientation(LinearLayout.HORIZONTAL);
		optionRow.setLayoutParams(optionRowParams);

		// - rememberCheck
		rememberCheck = new CheckableImageView(this.context);
		LinearLayout.LayoutParams rememberCheckParams = new LinearLayout.LayoutParams(
				UiUtils.dpToPx(34.0F, screenInfo.density), UiUtils.dpToPx(44.0F, screenInfo.density));
		UiUtils.styleCheckBox(rememberCheck, screenInfo, drawableLoader);
		rememberCheck.setId(ID.REMEMBER_CHECK);
		rememberCheck.setLayoutParams(rememberCheckParams);

		// -autoLoginText
		autoLoginText = new TextView(this.context);
		LinearLayout.LayoutParams autoLoginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
				.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		autoLoginParams.rightMargin = UiUtils.dpToPx(8.0F, screenInfo.density);

		UiUtils.ViewStyler.applyTextStyle(autoLoginText);
		autoLoginText.setText("自动登录");
		// Made clickable so the label toggles the remember box through the same
		// RememberToggleListener as the box itself.
		autoLoginText.setClickable(true);
		autoLoginText.setLayoutParams(autoLoginParams);

		TextView tvQQ = new TextView(this.context);
		LinearLayout.LayoutParams tvQQParams = new LinearLayout
				.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		UiUtils.ViewStyler.applyTextStyle(tvQQ);
		// END gravity combined with MATCH_PARENT width pushes this text to the far end of the
		// option row, after the box and its label.
		tvQQ.setGravity(Gravity.END);

		// 设置qq群号
		tvQQ.setText("客服QQ群：" + SdkHolder.getInstance().getSession().getConfig().getQqGroup());

		tvQQ.setLayoutParams(tvQQParams);

		// - add
		optionRow.addView(rememberCheck);
		optionRow.addView(autoLoginText);
		optionRow.addView(tvQQ);

		// loginButton
		loginButton = new Button(this.context);
		LinearLayout.LayoutParams loginButtonParams = new LinearLayout
				.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(44.0F, screenInfo.density));
		UiUtils.stylePrimaryButton(loginButton, screenInfo);
		loginButton.setText("登录");
		loginButton.setId(ID.LOGIN);
		loginButton.setLayoutParams(loginButtonParams);

		// buttonRow
		LinearLayout buttonRow = new LinearLayout(this.context);
		LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, UiUtils.dpToPx(44.0F, screenInfo.density));
		buttonRowParams.topMargin = UiUtils.dpToPx(12.0F, screenInfo.density);

		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setLayoutParams(buttonRowParams);

		// - registerButton
		registerButton = new Button(this.context);
		// Both buttons use WRAP_CONTENT widths, so the weights 4 here and 1 on the forgot button
		// split the row's leftover width 4:1 after each button's own width and this button's 12 dp
		// right margin.
		LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
				.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 4);

		registerParams.rightMargin = UiUtils.dpToPx(12.0F, screenInfo.density);
		UiUtils.styleSecondaryButton(registerButton, screenInfo);
		registerButton.setText("注册");
		registerButton.setId(ID.REGISTER);
		registerButton.setLayoutParams(registerParams);

		// - forgotButton
		forgotButton = new Button(this.context);
		LinearLayout.LayoutParams forgotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
				.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

		UiUtils.ViewStyler.applyLinkStyle(forgotButton, screenInfo);
		forgotButton.setText("找回密码");
		forgotButton.setId(ID.FORGOT);
		forgotButton.setLayoutParams(forgotParams);

		// - add
		buttonRow.addView(registerButton);
		buttonRow.addView(forgotButton);

		// panel's sub view addition
		panel.addView(container);
		panel.addView(optionRow);
		panel.addView(loginButton);
		panel.addView(buttonRow);

		// logo
		logoView = new ImageView(this.context);
		RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams(
				UiUtils.dpToPx(80.0F, screenInfo.density), UiUtils.dpToPx(80.0F, screenInfo.density));
		logoViewParams.addRule(RelativeLayout.ABOVE, ID.PANEL);
		logoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// ABOVE puts the logo's bottom at the panel's top; this negative 40 dp margin moves the
		// logo down by half its 80 dp height, so it straddles the panel's top edge.
		logoViewParams.bottomMargin = UiUtils.dpToPx(-40.0F, screenInfo.density);
		logoView.setImageDrawable(drawableLoader.loadDrawable("icon_logo.png"));
		logoView.setId(ID.LOGO);
		logoView.setLayoutParams(logoViewParams);

		// root's sub view addition
		root.addView(panel);
		// Added after the panel, so where the two overlap the logo is drawn over the panel.
		root.addView(logoView);

		// addView
		addView(root);

		/* 业务绑定 */
		// 事件绑定
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgotButton.setOnClickListener(this);
		root.setOnClickListener(this);
		// onClick has no case for the panel or the logo. Giving them a listener still makes them
		// clickable, so they take taps that would otherwise fall through to the root and cancel
		// the login.
		panel.setOnClickListener(this);
		logoView.setOnClickListener(this);


		// 输入框内容变动监听
		FormTextWatcher textWatcher = new FormTextWatcher(this);
		// The same watcher instance serves both fields.
		accountInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);

		// 记住密码切换
		RememberToggleListener toggleListener = new RememberToggleListener(this);
		// The box and its label share one listener, so tapping either one toggles the box.
		rememberCheck.setOnClickListener(toggleListener);
		autoLoginText.setOnClickListener(toggleListener);

		// 键盘点击前往时登录
		passwordInput.setOnEditorActionListener(new SubmitEditorListener(this));

		// tab键跳到password
		accountInput.setOnKeyListener(new TabKeyListener(this));
	}

	@Override
	protected final void initView() {
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.MATCH_PARENT));
		// Black at alpha 204 of 255, about 80 percent opaque, dims whatever lies behind the form.
		setBackgroundColor(0xff000000);
		getBackground().setAlpha(204);
	}

	@Override
	public final void onShow() {
		// Each show starts from empty fields and an unchecked remember box; onHide may later
		// prefill the account field.
		accountInput.setText("");
		passwordInput.setText("");
		rememberCheck.setChecked(false);

		// setAnimation attaches the fade-in rather than starting it at once, so it plays when the
		// view is next drawn, and fillAfter keeps the end state.
		Animation loadAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		loadAnimation.setFillAfter(true);
		setAnimation(loadAnimation);
	}

	@Override
	public final void refreshPadding() {
		// Nothing changes unless the refreshed ScreenInfo differs from the stored one by equals,
		// so repeated calls on an unchanged screen do no layout work.
		ScreenInfo newInfo = ScreenInfo.refresh(context);
		if (!newInfo.equals(this.screenInfo)) {
			this.screenInfo = newInfo;

			RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) this.panel.getLayoutParams();
			// In landscape the margin is the width times marginRatio; otherwise it is marginDp
			// converted at the new density. Top and bottom margins are reset to 0 either way.
			int margin = newInfo.orientation == Configuration.ORIENTATION_LANDSCAPE ? (int) (this.screenInfo.width *
                    marginRatio) : UiUtils.dpToPx(marginDp, newInfo.density);
			panelParams.setMargins(margin, 0, margin, 0);
			panel.setLayoutParams(panelParams);
			panel.requestLayout();

			// The loading controller's toast is positioned against the old layout, so it is relaid too.
			this.loadingController.getToast().relayout();
		}
	}

	@Override
	public final void onHide() {
		// After the base class hides the view, a non-null name held in userEntity is put back in
		// the account field, and focus moves to the password field.
		super.onHide();

		Logger.debug(TAG, "透传的用户名：" + userEntity.getUserName());
		if (userEntity.getUserName() != null) {
			accountInput.setText(userEntity.getUserName());
			passwordInput.requestFocus();
		}
	}

	/**
	 * Validates both fields. When they are valid and LoadingDialog.canShow allows it, the values
	 * are stored in userEntity and message 2 is queued, and the session login starts when
	 * FormHandler handles that message. Invalid input shows a FAILED toast instead. If canShow
	 * returns false, valid input does nothing.
	 */
	public final void attemptLogin() {
		UiUtils.hideKeyboard(accountInput);
		UiUtils.hideKeyboard(passwordInput);

		// Store values at the time of the login attempt.
		String userName = accountInput.getText().toString().trim();

		// Check for a valid userName.
		final String errorMsg;
		if ((TextUtils.isEmpty(userName) || !userName.matches("[\\w.+-]+@[\\w-]+" +
				"(\\.[\\w-]+)*\\.[a-z]+")) && !UiUtils.isPhoneNumber(userName)) {
			errorMsg = "手机号或邮箱格式输入错误";
		} else if (!UiUtils.isValidPassword(passwordInput.getText().toString())) {
			// The password is checked untrimmed, exactly as typed.
			errorMsg = Messages.lengthError;
		} else {
			errorMsg = null;
		}

		Message msg;
		if (errorMsg == null) {
			// The dialog is shown before the message is queued; FinishLoginRunnable dismisses it
			// after a success and LoginResultListener after a failure.
			if (LoadingDialog.canShow()) {
				LoadingDialog.show();
				msg = handler.obtainMessage();

				//将用户名放到管理器
				userEntity.setUserName(accountInput.getText().toString().trim());
				// The name is trimmed as it was during validation; the password is stored as
				// typed.
				userEntity.setPassword(passwordInput.getText().toString());
				// what 2 makes FormHandler show the loading toast and call requestLogin on a later
				// turn of the message loop, after this method returns.
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} else {
			// An error equal to the last message the loading controller recorded is not shown again.
			if (!errorMsg.equals(loadingController.getLastMessage())) {
				loadingController.getToast().setState(ToastWindow.ToastState.FAILED, errorMsg);
				loadingController.getToast().show();
				loadingController.setLastMessage(errorMsg);
			}
		}
	}

	public final void requestLogin() {
		// Each request gets a fresh listener that holds this form, so the result can reach the
		// form's toast, handler and dialog.
		LoginResultListener loginListener = new LoginResultListener(this);
		// The remember box is read at the moment the request is made, not when the result arrives.
		SdkHolder.getInstance().getSession().login(userEntity, rememberCheck.isChecked(), loginListener);
	}


	@Override
	public void onClick(View view) {
		// REGISTER and FORGOT go through the handler as messages 3 and 1, LOGIN validates at once,
		// and a tap on the root backdrop asks the activity to cancel the login. PANEL and LOGO
		// fall through with no action.
		switch (view.getId()) {
			case ID.REGISTER: {
				handler.sendEmptyMessage(3);
				break;
			}
			case ID.FORGOT: {
				handler.sendEmptyMessage(1);
				break;
			}
			case ID.LOGIN: {
				attemptLogin();
				break;
			}
			case ID.ROOT: {
				activity.requestCancelLogin();
				break;
			}
		}
	}

	/**
	 * View ids set on the widgets in the constructor; the values are all distinct, so onClick's
	 * switch and the logo's ABOVE rule each resolve to a single view.
	 */
	static final class ID {
		public static final int ROOT = 0x0010_0007;
		public static final int PANEL = 0x0010_0001;
		public static final int ACCOUNT_INPUT = 0x0010_0002;
		public static final int PASSWORD_INPUT = 0x0010_0003;
		public static final int LOGIN = 0x0010_0004;
		public static final int REGISTER = 0x0010_0005;
		public static final int FORGOT = 0x0010_0006;
		public static final int LOGO = 0x0010_0008;
		public static final int REMEMBER_CHECK = 0x0010_000D;
	}

	/**
	 * Handles the form's numbered messages: 1 opens find-password, 2 shows the loading toast and
	 * logs in, 3 opens register; any other value is ignored.
	 */
	static final class FormHandler extends Handler {
		/**
		 * Held weakly, so a queued message does not keep a discarded form reachable; once the form
		 * has been collected, handleMessage drops every message.
		 */
		private WeakReference<LoginForm> formRef = null;

		public FormHandler(LoginForm loginForm) {
			this.formRef = new WeakReference<>(loginForm);
		}

		@Override
		public final void handleMessage(Message msg) {
			LoginForm loginForm = formRef.get();

			if (loginForm != null) {
				switch (msg.what) {
					case 1:
						loginForm.loadingController.hide();
						loginForm.activity.showFindPassword();
						break;
					case 2:
						final String loadingMessage = "正在登录中";
						loginForm.loadingController.getToast().setState(ToastWindow.ToastState.LOADING, loadingMessage);
						loginForm.loadingController.getToast().show();
						// Recorded so that attemptLogin's duplicate check compares the next error
						// against this loading text.
						loginForm.loadingController.setLastMessage(loadingMessage);
						Logger.debug(TAG, "submitLogin");
						// Calls straight into session login; the result arrives through the
						// LoginResultListener created in requestLogin.
						loginForm.requestLogin();
						break;
					case 3:
						loginForm.loadingController.hide();
						loginForm.activity.showRegister();
						break;

				}
			}
		}
	}
}
