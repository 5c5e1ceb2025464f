/*
 * Runs on the main thread for a custom push message: it reports the message to UTrack as clicked
 * and shows its custom payload as a long toast.
 */
package com.telvovex.app.phone.application;

import android.content.Context;
import android.widget.Toast;

import com.telvovex.app.phone.ui.CustomToast;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTrackTask implements Runnable {
	final PushMessageHandler owner;
	final UMessage message;
	final Context context;

	MessageClickTrackTask(final PushMessageHandler owner, final UMessage message, final Context context) {
		this.owner = owner;
		this.message = message;
		this.context = context;
	}

	@Override
	public void run() {
		// UTrack gets the application context, while the toast uses the context passed with the
		// push.
		UTrack.getInstance(owner.application.getApplicationContext())
				.trackMsgClick(message);
		CustomToast.showToast(context, message.custom,
				Toast.LENGTH_LONG);
	}
}
