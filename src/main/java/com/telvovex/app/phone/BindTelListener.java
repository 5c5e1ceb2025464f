/*
 * Runs once the SDK's phone-binding step finishes. It shows the token-check loading text and
 * broadcasts the serialized user entity as login_success to this package only. PhoneActivity then
 * stores the access token and starts LoginTask.
 */
package com.telvovex.app.phone;

import android.content.Intent;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.nox.client.entity.KSUserEntity;

import flexjson.JSONSerializer;

class BindTelListener implements OnBindTelListener {
	/**
	 * Kept only to reach its activity; the serializer is the one UserProfileListener created.
	 */
	final UserProfileListener profileListener;
	final JSONSerializer serializer;
	
	BindTelListener(UserProfileListener profileListener, JSONSerializer serializer) {
		this.profileListener = profileListener;
		this.serializer = serializer;
	}

	@Override
	public void finish(NoxEvent<KSUserEntity> event) {
		profileListener.activity.showLoading(profileListener.activity.getString(R.string.server_token_checking));
		profileListener.activity.sendBroadcast(new Intent("com.telvovex.app.phone.login_success").putExtra(
				"Telvovex_Sdk_User_Info",	serializer.serialize(event.getObject())).setPackage(profileListener.activity.getPackageName()));
	}
	
}
