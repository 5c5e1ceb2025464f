/*
 * Stand-in for com.umeng.fb.FeedbackAgent (Umeng feedback): the members the app calls. There is no
 * feedback server and no feedback screen, so nothing is synced or started.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void openAudioFeedback() {
	}

	public void openFeedbackPush() {
	}

	/** Nothing is sent: false. */
	public boolean updateUserInfo() {
		return false;
	}

	public void startFeedbackActivity() {
	}
}
