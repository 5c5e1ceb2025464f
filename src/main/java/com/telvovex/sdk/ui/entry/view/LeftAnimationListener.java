/*
 * Turns the end of the left bar's closing animation into a task, posted 10 ms later, that swaps
 * the popup for the floating entry. Start and repeat events do nothing.
 */
package com.telvovex.sdk.ui.entry.view;

import android.os.Handler;
import android.view.animation.Animation;

final class LeftAnimationListener implements Animation.AnimationListener {
	final LeftNavBar bar;

	LeftAnimationListener(LeftNavBar owner) {
		this.bar = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The new Handler binds to the looper of the thread that delivers the animation callback.
		Handler handler = new Handler();
		handler.postDelayed(new LeftBarToFloatTask(this), 10);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
