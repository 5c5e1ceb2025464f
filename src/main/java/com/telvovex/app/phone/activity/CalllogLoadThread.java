/*
 * Loads the contact and its call logs for CalllogActivity off the main thread. It then signals
 * message 20009, on which CalllogHandler updates the views and the list.
 */
package com.telvovex.app.phone.activity;

import android.os.Message;

import com.telvovex.app.phone.manager.CallLogManager;
import com.telvovex.app.phone.manager.ContactManager;

/**
 * Worker thread.
 */
class CalllogLoadThread extends Thread {

	final CalllogActivity activity;

	CalllogLoadThread(CalllogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The steps run in order, so contact, records and the adapter's data are all set before
		// message 20009 is sent.
		activity.contact = ContactManager.findContactByServerId(activity,
				activity.contactId);

		activity.records = CallLogManager.queryCallLogs(activity.getApplicationContext(),
				activity.contactId, activity.phone, null, null, null);
		
		// Only hands the data to the adapter. The list itself is redrawn by CalllogHandler's
		// notifyDataSetChanged.
		this.activity.adapter.setCallLogs(activity.records);

		Message msg = new Message();
		msg.what = 20009;
		activity.handler.sendMessage(msg);

	}

}
