/*
 * Handles the SDK's user profile result. A profile with a phone number goes straight on, with
 * loading text and a login_success broadcast of the serialized user to this package. Without one,
 * the SDK phone-binding step runs first, and BindTelListener sends the same broadcast with this
 * serializer.
 */
package com.telvovex.app.phone;

import android.content.Intent;
import android.widget.Toast;

import com.telvovex.sdk.NoxStatus;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.app.phone.ui.CustomToast;
import com.nox.client.entity.KSUserEntity;

import flexjson.JSONSerializer;

class UserProfileListener implements OnUserProfileListener{
	final PhoneActivity activity;
	
	UserProfileListener(PhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void finish(NoxEvent<KSUserEntity> event) {
		if (event.getStatus() ==NoxStatus.STATE_PROFILE_SUCCESS) {
			JSONSerializer serializer = new JSONSerializer();
			// A null and an empty telephone both count as unbound.
			if (event.getObject().getTelephone()==null||event.getObject().getTelephone().length()<=0) {
				NoxSDKPlatform.getInstance().noxBindTel(activity, new BindTelListener(this, serializer));
			}else {
				activity.showLoading(activity.getString(R.string.server_token_checking));
				activity.sendBroadcast(new Intent("com.telvovex.app.phone.login_success").putExtra(
						"Telvovex_Sdk_User_Info",	serializer.serialize(event.getObject())).setPackage(activity.getPackageName()));
			}
			
		} else {
			// Any other status toasts and calls startLogin again, so the profile request repeats
			// until it succeeds.
			CustomToast.showToast(activity.getApplicationContext(), activity.getString(R.string.login_fail), Toast.LENGTH_SHORT);
			activity.startLogin();
		}
	}
}
