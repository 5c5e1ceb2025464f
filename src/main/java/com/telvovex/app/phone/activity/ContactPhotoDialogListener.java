/*
 * Handles the choose-photo dialog of the contact edit screen. Camera starts an image capture and
 * album opens the gallery picker filtered to images. Each result returns to the activity under its
 * own request code, and every click closes the dialog.
 */
package com.telvovex.app.phone.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.telvovex.app.phone.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

class ContactPhotoDialogListener implements OnClickListener {
	final ContactEditActivity activity;

	ContactPhotoDialogListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogPlus dialog, View view) {
		switch (view.getId()) {
		case R.id.textViewCamera:// 拍照
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT tells the camera app to write the picture into activity.cameraFile, so
			// that file must be set before this click.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(activity.cameraFile));
			activity.startActivityForResult(cameraIntent,
					100001);
			break;
		case R.id.textViewPhotoAlbum:// 从相册画面
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.putExtra("return-data", false);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(pickIntent, 100002);
			break;
		}
		dialog.dismiss();
	}

}
