/*
 * Stand-in for com.umeng.fb.push.FeedbackPush (Umeng feedback replies by push): nothing to set up
 * without the feedback server.
 */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

	private static FeedbackPush instance;

	public static synchronized FeedbackPush getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackPush();
		}
		return instance;
	}

	public void init(boolean debug) {
	}
}
