/*
 * Runs on a thread started by PhoneActivity.checkToken and calls the server's initConsumer. It
 * turns the JSON reply into a Message with what 0 for PhoneMessageHandler on the main thread. On
 * success it replaces the stored latest contact with the parsed one, records its server id,
 * migrates data and primes ContactSearcher.
 */
package com.telvovex.app.phone;

import android.os.Message;

import com.telvovex.app.phone.net.PhoneApiClient;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.DbMigration;

import org.json.JSONObject;

class LoginTask implements Runnable {
	final PhoneActivity activity;
	
	LoginTask(PhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 0;
		PhoneApiClient apiClient = new PhoneApiClient(activity);
		String result = apiClient.initConsumer();
		// A null or empty reply is reported as failure at once, so the handler still gets a
		// message.
		if (result == null || result.length() <= 0) {
			message.arg1 = AppConstants.resultFail;
			activity.messageHandler.sendMessage(message);
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			if (jsonObj.has("app")) {
				JSONObject appJsonObject = jsonObj.getJSONObject("app");
				PhoneAppUtils.saveString(activity, "ResourceUrl",	appJsonObject.getString("ResourceUrl"));
			}
			if (jsonObj.getInt("error_code") == 0) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				Contact contact = PhoneAppUtils.parseContact(dataObj);
				if (contact == null) {
					message.arg1 = AppConstants.resultFail;
					activity.messageHandler.sendMessage(message);
					return;
				}
				// The previous latest contact is deleted before saving, so the newly parsed
				// contact takes its place.
				Contact oldContact = ContactManager.getLatestContact(activity);
				if (oldContact != null) {
					ContactManager.deleteContact(activity,oldContact.getId());
				}
				contact.setType(AppConstants.falseFlag);
				ContactManager.saveContact(activity, contact);
				AppConstants.userId = contact.getServerId();
				DbMigration.migrateData(activity);	
				ContactSearcher.getInstance();
				message.obj = contact;
				message.arg1=AppConstants.resultOk;
				// arg1 is overwritten by loadConfig's result on the reply's key. A config failure
				// therefore reports failure even though the contact was already saved.
				if (PhoneAppUtils.loadConfig(dataObj.getString("key"))) {
					message.arg1 = AppConstants.resultOk;
				}else {
					message.arg1 = AppConstants.resultFail;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			message.arg1 = AppConstants.resultFail;
		}
		activity.messageHandler.sendMessage(message);
	}
}
