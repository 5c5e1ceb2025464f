/*
 * Main-thread side of background work, chosen by what. Code 0 is LoginTask's result: success
 * broadcasts the login action with the contact's client number and password to this package, and
 * failure broadcasts server.check.fail, which triggers a retry. Code 1 on success starts a contact
 * sync with this handler; code 2 reports the user info sync.
 */
package com.telvovex.app.phone;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.ui.ContactSyncUtils;

class PhoneMessageHandler extends Handler {
	final PhoneActivity activity;
	
	PhoneMessageHandler(PhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(msg.arg1==AppConstants.resultOk){
				Contact contact=(Contact)msg.obj;
				Intent intent=new Intent("com.telvovex.app.phone.login").putExtra("Telvovex_Client_ID", String.valueOf(contact.getClientNumber())).putExtra("Telvovex_Client_PWD",contact.getClientPwd()).putExtra("Telvovex_Client_Account", AppConstants.emptyText).putExtra("Telvovex_Client_Token", AppConstants.emptyLabel).setPackage(activity.getPackageName());
				activity.sendBroadcast(intent);
			}else{
				activity.sendBroadcast(new Intent("com.telvovex.app.phone.server.check.fail"));
			}
			break;
		case 1:
			if(msg.arg1==AppConstants.resultOk){
				ContactSyncUtils.syncContacts(activity,activity.messageHandler);
			}
			break;
		case 2:
			if(msg.arg1==AppConstants.resultOk){
				activity.sendBroadcast(new Intent("com.telvovex.app.phone.just.sync.user.info.success"));
			}else{
				activity.sendBroadcast(new Intent("com.telvovex.app.phone.just.sync.user.info.fail"));
			}
			break;
		}
	}
	
}
