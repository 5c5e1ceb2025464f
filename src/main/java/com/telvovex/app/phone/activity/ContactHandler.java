/*
 * Handles messages for ContactActivity. Case 20004 reports a delete result and finishes on
 * success. Case 20007 shows the contact loaded by ContactLoadThread: header text, photo, name,
 * phone and description. Case 20008 builds a loading dialog from the message text.
 */
package com.telvovex.app.phone.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.CustomToast;
import com.telvovex.app.phone.ui.TextCheckUtils;
import com.telvovex.app.phone.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

class ContactHandler extends Handler {

	final ContactActivity activity;

	ContactHandler(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// A non-null obj means the delete succeeded, and the activity finishes. A null obj only
		// shows the failure toast.
		case 20004:
			if (activity.loadingDialog != null) {
				this.activity.loadingDialog.dismiss();
			}
			if (msg.obj != null) {
				CustomToast.showToast(activity.getApplicationContext(),
						activity.getString(R.string.delete_success), Toast.LENGTH_SHORT);
				activity.finish();
			} else {
				CustomToast.showToast(activity.getApplicationContext(),
						activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT);
			}
			break;
		case 20007:
			// With no contact found, the views are left as they were.
			if (this.activity.contact != null) {
				this.activity.headerText.setText(PhoneAppUtils.getHeaderText(
						activity.contact.getName(), activity.contact.getPhone()));
				// A non-empty portrait path is loaded from the "ResourceUrl" preference plus the
				// path. ContactPhotoListener hides the header text once the photo arrives. Without
				// a path, the default photo shows.
				if (!TextUtils.isEmpty(this.activity.contact.getHeadPortrait())) {
					ImageLoader
							.getInstance()
							.displayImage(PhoneAppUtils.getTempPref(
									this.activity.getApplicationContext(), "ResourceUrl")
									+ activity.contact.getHeadPortrait(),
									this.activity.headerImage, new ContactPhotoListener(this));
				} else {
					this.activity.headerImage.setImageResource(R.drawable.default_photo);
				}
				this.activity.nameText.setText(activity.contact.getName());
				this.activity.phoneText.setText(activity.contact.getPhone());
				
				// Blank details fall back to the contact_desc_blank string.
				if(TextCheckUtils.isBlank(activity.contact.getDetails())){
					this.activity.descText.setText(R.string.contact_desc_blank);
				}else{
					this.activity.descText.setText(activity.contact.getDetails());
				}
			}
			break;
		case 20008:
            // msg.obj must be non-null, or toString throws. The dialog is only created and stored
            // here, not shown.
            this.activity.loadingDialog = new LoadingDialog(activity.getApplicationContext(),
            		msg.obj.toString());
            break;
		default:
			break;
		}
	}

}
