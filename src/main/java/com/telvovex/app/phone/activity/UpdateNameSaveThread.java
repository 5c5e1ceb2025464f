/*
 * Saves the activity's userInfo through ContactManager on its own thread, so storing the new name
 * does not block the handler.
 */
package com.telvovex.app.phone.activity;

import com.telvovex.app.phone.manager.ContactManager;

class UpdateNameSaveThread extends Thread {
	final UpdateTextInfoHandler handler;

	UpdateNameSaveThread(UpdateTextInfoHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		ContactManager.saveContact(handler.activity,
				handler.activity.userInfo);
	}
}
