package com.telvovex.sdk.ui.entry.view;

import android.view.animation.Animation;

final class DockEndListener implements Animation.AnimationListener {

    final FloatButton dock;

    DockEndListener(FloatButton dock) {
        this.dock = dock;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        dock.handler.postDelayed(new DockEndRunnable(this), 20);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
