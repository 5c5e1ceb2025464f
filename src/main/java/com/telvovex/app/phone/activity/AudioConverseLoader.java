/*
 * Looks up a contact for the call screen on a worker thread and hands it to the activity's
 * handler. The lookup is by phone number when contactKey is empty, and by server id otherwise.
 */
package com.telvovex.app.phone.activity;

import android.os.Message;
import android.text.TextUtils;

import com.telvovex.app.phone.manager.ContactManager;

class AudioConverseLoader implements Runnable {

	final AudioConverseActivity activity;

	AudioConverseLoader(AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// TextUtils.isEmpty treats both null and "" as empty. A non-empty contactKey must parse as
		// a long, or Long.valueOf throws NumberFormatException and no message is sent.
		if (TextUtils.isEmpty(activity.contactKey)) {
			activity.contact = ContactManager
					.findContactByPhone(activity.getApplicationContext(), activity.phoneNumber);
		} else {
			activity.contact = ContactManager.findContactByServerId(activity
					.getApplicationContext(), Long.valueOf(activity.contactKey));
		}

		// Only obj is set, so what stays 0. obj is null when no contact was found.
		Message msg = new Message();
		msg.obj = activity.contact;
		activity.handler.sendMessage(msg);
	}

}
