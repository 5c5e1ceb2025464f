/*
 * Stand-in for com.umeng.message.PushAgent (Umeng push 1.x/2.x): keeps the app's handlers. There
 * is no push server, so the device never gets registered; a test hands messages to the handlers
 * with deliver (a message arrives) and click (its notification is tapped).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

	private static PushAgent instance;

	private Context context;

	private UmengMessageHandler messageHandler = new UmengMessageHandler();

	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private boolean enabled;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public void onAppStart() {
	}

	/** Turns push on; the callback would hear from the push server, which is not there. */
	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRegistered() {
		return false;
	}

	public String getRegistrationId() {
		return "";
	}

	/** Test: a message arrives. */
	public void deliver(UMessage msg) {
		messageHandler.handleMessage(context, msg);
	}

	/** Test: the user taps the message's notification. */
	public void click(UMessage msg) {
		clickHandler.dealWithCustomAction(context, msg);
	}
}
