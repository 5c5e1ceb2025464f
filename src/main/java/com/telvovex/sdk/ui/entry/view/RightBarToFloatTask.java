/*
 * Runs after the right bar slides out: it hides the panel (not the popup) through the bar's
 * controller, then shows the floating entry.
 */
package com.telvovex.sdk.ui.entry.view;

final class RightBarToFloatTask implements Runnable{
	private RightAnimationListener listener;
	RightBarToFloatTask(RightAnimationListener rightAnimationListener) {
		this.listener = rightAnimationListener;
	}
	@Override
	public final void run(){
		listener.bar.controller.hidePanel();
		listener.bar.controller.showFloat();
	}
}
