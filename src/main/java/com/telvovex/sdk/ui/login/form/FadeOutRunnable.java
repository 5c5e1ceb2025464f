/*
 * Runs as the second step after a successful login: fades the whole form out with the platform
 * fade-out animation, held at its end state, then posts FinishLoginRunnable to the form's handler
 * 200 ms later.
 */
package com.telvovex.sdk.ui.login.form;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FadeOutRunnable implements Runnable {
	final LoginResultListener loginListener;

	FadeOutRunnable(LoginResultListener loginResultListener) {
		this.loginListener = loginResultListener;
	}

	@Override
	public final void run() {
		Animation loadAnimation = AnimationUtils.loadAnimation(loginListener.form.context, android.R.anim.fade_out);
		loadAnimation.setFillAfter(true);

		loginListener.form.startAnimation(loadAnimation);

		loginListener.form.handler.postDelayed(new FinishLoginRunnable(this), 200);
	}
}
