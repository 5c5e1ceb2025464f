/*
 * Stand-in for com.umeng.fb.FeedbackAgent (Umeng feedback): the members the app calls. There is no
 * feedback server, so nothing is synced; startFeedbackActivity opens the stand-in feedback screen.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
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
		context.startActivity(new Intent(context, ConversationActivity.class));
	}
}
