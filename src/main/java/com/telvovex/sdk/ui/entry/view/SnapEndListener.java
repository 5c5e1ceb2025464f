/*
 * When an outward slide ends, waits 20 ms and then runs SnapEndRunnable to hide the float and show
 * the handle.
 */
package com.telvovex.sdk.ui.entry.view;

import android.os.Handler;
import android.view.animation.Animation;

final class SnapEndListener implements Animation.AnimationListener {

    final FloatButton floatButton;

    SnapEndListener(FloatButton floatButton) {
        this.floatButton = floatButton;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The new Handler posts to the looper of the thread that ends the animation, not to the
        // button's handler.
        new Handler().postDelayed(new SnapEndRunnable(this), 20);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
