/*
 * Push registration callback that ignores the token and posts a RegisteredPostTask to the
 * activity's main-thread handler.
 */
package com.telvovex.app.phone;

import com.umeng.message.IUmengRegisterCallback;

class UmengRegisterCallback implements IUmengRegisterCallback {
	final PhoneActivity activity;
	
	UmengRegisterCallback(PhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRegistered(String token) {
		activity.handler.post(new RegisteredPostTask(this));
	}
}
