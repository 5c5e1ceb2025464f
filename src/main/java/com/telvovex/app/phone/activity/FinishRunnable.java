package com.telvovex.app.phone.activity;

/**
 * Posted so that HangupClickListener's activity can be finished later.
 */
class FinishRunnable implements Runnable {

	final HangupClickListener activity;

	FinishRunnable(HangupClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.activity.finish();
	}

}
