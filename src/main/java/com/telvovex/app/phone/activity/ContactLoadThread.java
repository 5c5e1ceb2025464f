/*
 * Loads ContactActivity's contact by server id off the main thread. It stores the contact on the
 * activity, then sends message 20007 so ContactHandler can show it.
 */
package com.telvovex.app.phone.activity;

import android.os.Message;

import com.telvovex.app.phone.manager.ContactManager;

/**
 * Worker thread.
 */
class ContactLoadThread extends Thread {

	final ContactActivity activity;

	ContactLoadThread(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contact = ContactManager.findContactByServerId(activity,
				activity.contactId);
		// The contact is assigned before the message is sent, so the handler reads the loaded
		// value.
		Message msg = new Message();
		msg.what = 20007;
		activity.handler.sendMessage(msg);
	}

}
