package com.telvovex.sdk.ui.entry.view;

/**
 * Hides the panel before showing the float, so the two are never shown at once.
 */
final class RightRefreshTask implements Runnable{
	private RightAnimationListener listener;
	RightRefreshTask(RightAnimationListener rightAnimationListener) {
		this.listener = rightAnimationListener;
	}
	@Override
	public final void run(){
		listener.bar.controller.hidePanel();
		listener.bar.controller.showFloat();
	}
}
