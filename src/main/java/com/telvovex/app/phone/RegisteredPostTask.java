/*
 * Posted to the activity's main-thread handler after push registration, so that logPushInfo runs
 * on that thread.
 */
package com.telvovex.app.phone;

class RegisteredPostTask implements Runnable {
	final UmengRegisterCallback callback;
	
	RegisteredPostTask(UmengRegisterCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.logPushInfo();
	}
}
