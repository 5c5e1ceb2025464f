/*
 * Runs after the left bar slides out: it hides the popup through the bar's controller, then shows
 * the floating entry.
 */
package com.telvovex.sdk.ui.entry.view;

final class LeftBarToFloatTask implements Runnable{
	private LeftAnimationListener listener;
	LeftBarToFloatTask(LeftAnimationListener leftAnimationListener) {
		this.listener = leftAnimationListener;
	}

	@Override
	public final void run(){
		listener.bar.controller.hidePopup();
		listener.bar.controller.showFloat();
	}
}
