/*
 * Fills the call screen's name, number and header views from a contact passed in a message. It
 * then loads the contact's portrait from the server, or falls back to the default photo.
 */
package com.telvovex.app.phone.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvovex.app.phone.R;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.ui.PhoneAppUtils;

class AudioConverseHandler extends Handler {
	final AudioConverseActivity activity;

	AudioConverseHandler(AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A null obj keeps the contact the activity already holds, so an empty message just
		// redraws the views from it.
		if (msg.obj != null) {
			activity.contact = (Contact) msg.obj;
		}
		if (activity.contact != null) {
			activity.nameText.setText(activity.contact.getName());
			activity.clientText.setText(activity.contact.getPhone());
			activity.headerText.setText(PhoneAppUtils.getHeaderText(
					activity.contact.getName(),
					activity.contact.getPhone()));
			if (!TextUtils.isEmpty(activity.contact.getHeadPortrait())) {
				// The URL is the ResourceUrl preference value followed directly by the portrait
				// path, with no separator added.
				String url = PhoneAppUtils.getTempPref(
						activity.getApplicationContext(),
						"ResourceUrl")
						+ activity.contact.getHeadPortrait();
				ImageLoader.getInstance().displayImage(
						url,
						activity.headerImage,
						new AudioConverseImageLoadListener(
								AudioConverseHandler.this));
			} else {
				activity.headerImage
						.setImageResource(R.drawable.default_photo);
			}
		} else {
			activity.headerImage
					.setImageResource(R.drawable.default_photo);
		}
	}
}
