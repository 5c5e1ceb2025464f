/*
 * Looks up the contact for activity.contactId off the main thread and stores it in
 * activity.contact. It then posts message 20007 so the handler fills the form.
 */
package com.telvovex.app.phone.activity;

import android.os.Message;

import com.telvovex.app.phone.manager.ContactManager;

class ContactEditLoadThread extends Thread {
	final ContactEditActivity activity;

	ContactEditLoadThread(ContactEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contact = ContactManager.findContactByServerId(activity,
				activity.contactId);
		Message msg = new Message();
		msg.what = 20007;
		activity.uiHandler.sendMessage(msg);
	}
}
