/*
 * Reads the latest contact off the main thread into activity.contact. It then posts arg1 20006 so
 * MyInfoHandler shows it.
 */
package com.telvovex.app.phone.activity;

import android.os.Message;

import com.telvovex.app.phone.manager.ContactManager;

class MyInfoLoadThread extends Thread {
	final MyInfoActivity activity;

	MyInfoLoadThread(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contact = ContactManager
				.getLatestContact(activity);
		Message message = new Message();
		message.arg1 = 20006;
		activity.handler.sendMessage(message);
	}
}
