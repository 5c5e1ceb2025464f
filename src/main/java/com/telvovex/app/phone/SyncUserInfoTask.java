/*
 * Fetches the signed-in user's profile from the server and reports to the activity's
 * messageHandler with one what=2 message whose arg1 carries the outcome. Along the way it saves
 * any app ResourceUrl and replaces the latest stored contact with the parsed one.
 */
package com.telvovex.app.phone;

import android.os.Message;

import com.telvovex.app.phone.net.PhoneApiClient;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.ui.PhoneAppUtils;

import org.json.JSONObject;

class SyncUserInfoTask implements Runnable {
	final PhoneActivity activity;
	
	SyncUserInfoTask(PhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 2;
		PhoneApiClient apiClient = new PhoneApiClient(activity);
		String result = apiClient.getSelf();
		// A missing or empty reply sends resultFail at once; every path through run sends exactly
		// one message.
		if (result == null || result.length() <= 0) {
			message.arg1 = AppConstants.resultFail;
			activity.messageHandler.sendMessage(message);
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			if (jsonObj.has("app")) {
				JSONObject appJsonObject = jsonObj.getJSONObject("app");
				// Stored before error_code is checked, so it is saved even when the server reports
				// an error.
				PhoneAppUtils.saveString(activity, "ResourceUrl", appJsonObject.getString("ResourceUrl"));
			}
			// A non-zero error_code skips this block, and arg1 keeps the Message default of 0.
			if (jsonObj.getInt("error_code") == 0) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				Contact oldContact = ContactManager.getLatestContact(activity);
				Contact newContact = PhoneAppUtils.parseContact(dataObj);
				if (newContact == null) {
					message.arg1 = AppConstants.resultFail;
					activity.messageHandler.sendMessage(message);
					return;
				}
				// Reuses the local id of the latest stored contact; if none is stored, getId
				// throws, and the catch reports resultFail.
				newContact.setId(oldContact.getId());
				newContact.setType(AppConstants.falseFlag);
				AppConstants.userId = oldContact.getServerId();
				ContactManager.saveContact(activity, newContact);
				message.arg1 = AppConstants.resultOk;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			message.arg1 = AppConstants.resultFail;
		}
		activity.messageHandler.sendMessage(message);
	}
}
