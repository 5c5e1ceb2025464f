package com.telvovex.sdk.ui.entry.view;

/**
 * Hides the popup before showing the float, so the two are not on screen together.
 */
final class LeftRefreshTask implements Runnable{
	private LeftAnimationListener listener;
	LeftRefreshTask(LeftAnimationListener leftAnimationListener) {
		this.listener = leftAnimationListener;
	}

	@Override
	public final void run(){
		listener.bar.controller.hidePopup();
		listener.bar.controller.showFloat();
	}
}
