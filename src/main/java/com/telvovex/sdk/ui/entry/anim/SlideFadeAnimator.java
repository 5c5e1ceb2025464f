/*
 * Builds one slide-and-fade animation for a single view and replays it on request. The constructor
 * chooses the start and end positions and the alpha range from the direction. It puts both
 * animations in an AnimationSet that shares one interpolator and keeps its final frame. start()
 * runs that set on the view, and on every call after the first it clears and resets the set
 * beforehand.
 */
package com.telvovex.sdk.ui.entry.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public final class SlideFadeAnimator {
	private long duration;
	private TranslateAnimation translate;
	private AlphaAnimation alpha;
	private AnimationSet set;
	private View view;
	private boolean started = false;
	private Animation.AnimationListener listener;

	public SlideFadeAnimator(int direction, int slideDistance, long duration, View animationView, Animation.AnimationListener listener) {
			this.duration = duration;
			this.view = animationView;
			this.listener = listener;
			// IN moves on x from -slideDistance to 0 while fading in; any other value, not just
			// OUT, moves from 0 to -slideDistance while fading out. For example, a distance of 128
			// with IN starts 128 px to the left, and a negative distance reverses the side.
			if (direction == Direction.IN) {
				this.translate = new TranslateAnimation(Animation.ABSOLUTE, -slideDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				this.alpha = new AlphaAnimation(0, 1);
			} else {
				this.translate = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -slideDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				this.alpha = new AlphaAnimation(1, 0);
			}
			this.translate.setDuration(this.duration);
			this.alpha.setDuration(this.duration);
			set = new AnimationSet(true);
			set.addAnimation(this.translate);
			set.addAnimation(this.alpha);
			// Fill-after keeps the last frame applied, so a view that has slid out stays shifted
			// and invisible after the animation ends.
			set.setFillAfter(true);
			set.setFillEnabled(true);
			// The listener is attached only to the translate child, not to the set, and a null
			// listener is simply skipped.
			if (this.listener != null) {
				this.translate.setAnimationListener(this.listener);
			}
	}

	public final void start() {
		// On replays the set is cancelled and reset first, so startAnimation runs it again from
		// its initial state.
		if (started) {
			view.clearAnimation();
			set.cancel();
			set.reset();
		}
		this.view.startAnimation(set);
		started = true;
	}
	
	/**
	 * Holds the int constants that callers pass as the constructor's direction argument.
	 */
	public static final class Direction {
		protected Direction() {
		}

		private static final int[] values = new int[] { 1, 2 };
		public static final int IN = 1;
		public static final int OUT = 2;
	};
}
