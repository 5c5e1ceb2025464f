/*
 * Delayed task from CallStateReceiver that closes the activity 3 s after a dial failure code.
 */
package com.telvovex.app.phone.activity;

class FinishOnDialError implements Runnable {
	final CallStateReceiver receiver;

	FinishOnDialError(final CallStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.finish();
	}
}
