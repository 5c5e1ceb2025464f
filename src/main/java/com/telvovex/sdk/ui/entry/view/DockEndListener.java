/*
 * When an inward slide ends, waits 20 ms on the button's handler and then runs DockEndRunnable to
 * settle the icon.
 */
package com.telvovex.sdk.ui.entry.view;

import android.view.animation.Animation;

final class DockEndListener implements Animation.AnimationListener {

    final FloatButton floatButton;

    DockEndListener(FloatButton floatButton) {
        this.floatButton = floatButton;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The delay lets the animation finish before the window params are changed.
        floatButton.handler.postDelayed(new DockEndRunnable(this), 20);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
