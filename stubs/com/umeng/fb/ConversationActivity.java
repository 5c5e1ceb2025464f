/*
 * Stand-in for com.umeng.fb.ConversationActivity (Umeng feedback): the feedback screen that
 * FeedbackAgent.startFeedbackActivity opens. There is no feedback server, so the screen is empty.
 */
package com.umeng.fb;

import android.app.Activity;

public class ConversationActivity extends Activity {
}
