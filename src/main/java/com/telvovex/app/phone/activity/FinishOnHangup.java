/*
 * Delayed task from CallStateReceiver that closes the activity 1.5 s after a hangup broadcast.
 */
package com.telvovex.app.phone.activity;

class FinishOnHangup implements Runnable {
	final CallStateReceiver receiver;

	FinishOnHangup(final CallStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.finish();
	}
}
