/*
 * Updates the personal info screen on the handler's thread, switching on msg.arg1 rather than
 * msg.what. Every message first closes the upload dialog if one exists. One case shows the contact
 * that MyInfoLoadThread stored, one applies an uploaded portrait path, and one applies an edited
 * name. The last two also save the contact through ContactManager.
 */
package com.telvovex.app.phone.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvovex.app.phone.R;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.CustomToast;
import com.telvovex.app.phone.ui.ViewHelper;

class MyInfoHandler extends Handler {
	final MyInfoActivity activity;

	MyInfoHandler(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		if (activity.uploadDialog != null) {
			activity.uploadDialog.dismiss();
		}
		switch (msg.arg1) {
			case 20006:// 加载个人信息
				// With no contact loaded the views keep whatever they already show.
				if (activity.contact != null) {
					activity.nameText.setText(activity.contact.getName());
					activity.phoneText.setText(activity.contact.getPhone());
					activity.headerText.setText(PhoneAppUtils
							.getHeaderText(activity.contact.getName(),
									activity.contact.getPhone()));
					if (!TextUtils.isEmpty(activity.contact
							.getHeadPortrait())) {
						String url = PhoneAppUtils.getTempPref(
								activity.getApplicationContext(),
								"ResourceUrl")
								+ activity.contact.getHeadPortrait();
						ImageLoader.getInstance().displayImage(
								url,
								activity.headerImage,
								new MyInfoImageLoadListener(
										MyInfoHandler.this));
					} else {
						activity.headerImage
								.setImageResource(R.drawable.default_photo);
					}
				}
				break;
			case 20001:// 用户头像上传
				// A missing or empty value means the upload failed. A non-empty value becomes the
				// contact's new portrait path and is saved.
				String portraitPath = data.getString("value", "");
				if (TextUtils.isEmpty(portraitPath)) {
					CustomToast
							.showToast(
									activity.getApplicationContext(),
									activity.getString(R.string.face_upload_fail),
									Toast.LENGTH_SHORT);
				} else {
					activity.contact.setHeadPortrait(portraitPath);
					ContactManager
							.saveContact(activity.getApplicationContext(),
									activity.contact);
					CustomToast
							.showToast(
									activity.getApplicationContext(),
									activity.getString(R.string.face_upload_success),
									Toast.LENGTH_SHORT);
					// The header shows the local photoFile instead of downloading the path just
					// saved. The header text is hidden, as the image-load listener would do.
					Bitmap bitmap = BitmapFactory
							.decodeFile(activity.photoFile
									.getAbsolutePath());
					activity.headerImage
							.setImageDrawable(new BitmapDrawable(bitmap));
					ViewHelper.hideView(activity.headerText);
				}
				break;
			case 20002:// 用户信息编辑
				// The edited name is applied and saved as given, even null. activity.contact must
				// already be loaded.
				String value = data.getString("value");
				activity.contact.setName(value);
				ContactManager
						.saveContact(activity.getApplicationContext(),
								activity.contact);
				activity.nameText.setText(value);
				break;
		}
	}
}
