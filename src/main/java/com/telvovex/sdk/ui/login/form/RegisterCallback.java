/*
 * Receives the result of the sendVerifyCode call started by QuickRegisterView's handler. Only
 * status 1300 moves on: it shows the phone page in REGISTER mode with the view's user. Any other
 * status shows the event's message as a failure toast and stores it as the tip. The loading dialog
 * opened in submit() is dismissed in both cases.
 */
package com.telvovex.sdk.ui.login.form;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

// 注册回调
final class RegisterCallback implements
	OnRegisterListener {
	/**
	 * 快速注册界面
	 */
	private QuickRegisterView owner;

	/**
	 * Constructor
	 * 
	 * @param view
	 *            QuickRegisterView
	 */
	RegisterCallback(QuickRegisterView view) {
		owner = view;
	}

	@Override
	public final void finish(NoxEvent<KSUserEntity> event) {
		Logger.debug(QuickRegisterView.TAG,
				"register status:" + event.getStatus()); //$NON-NLS-1$
		if (event.getStatus() == 1300) {
			owner.loadingController.clearTip();
			owner.activity.showPhonePage(
					VerifyCodeView.Mode.REGISTER, owner.user);
		} else {
			String failedContent = event.getMessage();

			owner.loadingController.getToast().setState(
					ToastWindow.ToastState.FAILED,
					failedContent);
			owner.loadingController.getToast().show();
			owner.loadingController.setTip(failedContent); // 错误提示
		}
		LoadingDialog.dismiss();
	}
}
