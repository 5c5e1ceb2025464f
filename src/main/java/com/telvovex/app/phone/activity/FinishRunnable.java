/*
 * Runnable that finishes the activity held by the given HangupClickListener when it runs.
 */
package com.telvovex.app.phone.activity;

class FinishRunnable implements Runnable {

	final HangupClickListener listener;

	FinishRunnable(HangupClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.activity.finish();
	}

}
