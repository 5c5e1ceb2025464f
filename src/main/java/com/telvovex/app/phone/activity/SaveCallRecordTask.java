/*
 * Builds one CallLog from fields that AudioConverseActivity holds and saves it through
 * CallLogManager. The type, duration, connect flag and contact link come from values that
 * CallStateReceiver and the click listeners wrote earlier, so the record reflects whatever those
 * fields hold when this runs.
 */
package com.telvovex.app.phone.activity;

import android.text.TextUtils;

import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.manager.CallLogManager;
import com.telvovex.app.phone.manager.ContactManager;

class SaveCallRecordTask implements Runnable {
	final AudioConverseActivity activity;

	SaveCallRecordTask(final AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CallLog log = new CallLog();
		log.setPhoneNumber(activity.phoneNumber);
		log.setCreateTime(System.currentTimeMillis());
		// callMode is callTypeIn after answering and callTypeNotConnected after refusing. Without inCall, the type
		// is always callTypeOut.
		if (activity.inCall) {
			log.setType(activity.callMode);
		} else {
			log.setType(AppConstants.callTypeOut);
		}

		if (activity.contact != null)
			log.setName(activity.contact.getName());

		// callDuration is the last value taken from a call_time broadcast.
		log.setSurplusTime(activity.callDuration);
		log.setConnect(activity.connectState);
		log.setNearest(AppConstants.stateOn);

		// A non-empty contactKey must be a decimal number or Long.valueOf throws
		// NumberFormatException; otherwise the contact is looked up by phone number, and with no
		// match the server id stays unset.
		if (!TextUtils.isEmpty(activity.contactKey)) {
			log.setContactServerId(Long.valueOf(activity.contactKey));
		} else {
			Contact contact = ContactManager.findContactByPhone(
					activity, activity.phoneNumber);
			if (contact != null)
				log.setContactServerId(contact.getServerId());
		}

		log.setOwner(AppConstants.userId);

		CallLogManager.saveCallLog(
				activity.getApplicationContext(), log);
	}
}
