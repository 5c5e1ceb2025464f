/*
 * Loads the latest contact into activity.userInfo off the main thread. It then posts arg1 20006 so
 * the handler fills the edit box.
 */
package com.telvovex.app.phone.activity;

import android.os.Message;

import com.telvovex.app.phone.manager.ContactManager;

class UpdateTextInfoLoadThread extends Thread {
	final UpdateTextInfoActivity activity;
	UpdateTextInfoLoadThread(UpdateTextInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.userInfo = ContactManager.getLatestContact(activity);
		Message message = new Message();
		message.arg1 = 20006;
		activity.handler.sendMessage(message);
	}
}
