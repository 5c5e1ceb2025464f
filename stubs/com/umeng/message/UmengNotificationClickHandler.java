/*
 * Stand-in for com.umeng.message.UmengNotificationClickHandler (Umeng push): told when the user
 * taps a push notification (PushAgent.click).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
