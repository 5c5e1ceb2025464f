/*
 * Handles notification clicks whose action is custom by showing the message's custom field as a
 * long toast; the other base class methods are not overridden.
 */
package com.telvovex.app.phone.application;

import android.content.Context;
import android.widget.Toast;

import com.telvovex.app.phone.ui.CustomToast;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {
	final PhoneApplication application;

	NotificationClickHandler(final PhoneApplication application) {
		this.application = application;
	}

	@Override
	public void dealWithCustomAction(final Context context, final UMessage message) {
		CustomToast.showToast(context, message.custom,
				Toast.LENGTH_LONG);
	}
}
