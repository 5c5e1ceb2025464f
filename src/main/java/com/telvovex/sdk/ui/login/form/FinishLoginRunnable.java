/*
 * Runs as the last step after a successful login: calls the activity's closeLogin, starts
 * FloatWindowService when the session config enables the floating window, then dismisses the
 * loading dialog that stayed up since the form was submitted.
 */
package com.telvovex.sdk.ui.login.form;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.entry.service.FloatWindowService;
import com.telvovex.sdk.ui.common.LoadingDialog;

final class FinishLoginRunnable implements Runnable {
	private FadeOutRunnable fadeOut;

	FinishLoginRunnable(FadeOutRunnable fadeOutRunnable) {
		this.fadeOut = fadeOutRunnable;
	}

	@Override
	public final void run() {
		fadeOut.loginListener.form.activity.closeLogin();

		//登录成功后启动悬浮窗
		if (SdkHolder.getInstance().getSession().getConfig().isFloatWindowEnabled()) {
			FloatWindowService.start(fadeOut.loginListener.form.context);
		}

		LoadingDialog.dismiss();
	}
}
