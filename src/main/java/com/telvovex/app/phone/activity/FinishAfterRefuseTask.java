/*
 * Runnable posted by RefuseClickListener that finishes its activity when the delay ends.
 */
package com.telvovex.app.phone.activity;

class FinishAfterRefuseTask implements Runnable {
	final RefuseClickListener listener;

	FinishAfterRefuseTask(final RefuseClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.finish();
	}
}
