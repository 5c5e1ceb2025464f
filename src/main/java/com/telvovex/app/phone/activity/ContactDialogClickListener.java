/*
 * Routes taps in the contact options dialog. Edit opens ContactEditActivity for
 * activity.contactId. Remove schedules DeleteContactRunnable to open the delete confirmation.
 * Cancel dismisses.
 */
package com.telvovex.app.phone.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * Dialog点击事件
 */
class ContactDialogClickListener implements OnClickListener {

	final ContactActivity activity;

	ContactDialogClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogPlus dialog, View view) {
		switch (view.getId()) {
		case R.id.textViewEdit:
			// 编辑联系人事件
			Intent intent = new Intent(activity, ContactEditActivity.class);
			intent.putExtra(AppConstants.contactIdKey, activity.contactId);
			activity.startActivity(intent);
			dialog.dismiss();
			break;
		case R.id.textViewRemove:
			dialog.dismiss();
			// The Handler posts to the looper of the current thread. After 400 ms,
			// DeleteContactRunnable calls showDeleteConfirm, so the confirmation appears after
			// this dialog is gone.
			new Handler().postDelayed(new DeleteContactRunnable(this), 400L);
			break;
		case R.id.textViewCancel:
			dialog.dismiss();
			break;
		// An unknown view id does not dismiss the dialog here.
		default:
			break;
		}

	}
	
}
