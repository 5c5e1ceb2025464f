/*
 * Delayed task from CallStateReceiver that closes the activity 1.5 s after an ending dial state.
 */
package com.telvovex.app.phone.activity;

class FinishOnDialState implements Runnable {
	final CallStateReceiver receiver;

	FinishOnDialState(final CallStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.finish();
	}
}
