/*
 * Runs on the thread started by initFeedback and updates the feedback agent's user info.
 */
package com.telvovex.app.phone;

class UpdateUserInfoTask implements Runnable {
	final PhoneActivity activity;
	
	UpdateUserInfoTask(PhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.feedbackAgent.updateUserInfo();
	}
	
}
