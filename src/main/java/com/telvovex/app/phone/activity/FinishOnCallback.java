/*
 * Delayed task from CallStateReceiver that closes the activity after a callback success.
 */
package com.telvovex.app.phone.activity;

class FinishOnCallback implements Runnable {
	final CallStateReceiver receiver;

	FinishOnCallback(final CallStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.finish();
	}
}
