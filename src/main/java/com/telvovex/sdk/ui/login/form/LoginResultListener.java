/*
 * Receives the session's login result for one LoginForm request. On success it hides the toast and
 * starts the delayed FadeOutRunnable chain; on failure it shows the result message as a FAILED
 * toast and dismisses the loading dialog at once.
 */
package com.telvovex.sdk.ui.login.form;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class LoginResultListener implements OnLoginListener {
	final LoginForm form;

	LoginResultListener(LoginForm loginForm) {
		this.form = loginForm;
	}

	@Override
	public final void finish(NoxEvent<KSUserEntity> resultEvent) {
		Logger.debug(LoginForm.TAG, "login status:" + resultEvent.getStatus());
		// Status 0 is success. After 500 ms the fade-out starts, about 700 ms in all before
		// closeLogin.
		if (resultEvent.getStatus() == 0) {
			form.loadingController.hide();
			form.handler.postDelayed(new FadeOutRunnable(this), 500);
		} else {
			final String message = resultEvent.getMessage();

			form.loadingController.getToast().setState(ToastWindow.ToastState.FAILED, message);
			form.loadingController.getToast().show();

			// With this text recorded, attemptLogin will not show the same text again until
			// another message replaces it.
			form.loadingController.setLastMessage(message);
			LoadingDialog.dismiss();
		}
	}
}
