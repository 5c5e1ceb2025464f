/*
 * Handles clicks in the delete-contact confirmation dialog. The confirm button starts a
 * RemoveFriendTask for the current contact's id, and the task reports back through the activity's
 * uiHandler.
 */
package com.telvovex.app.phone.activity;

import android.view.View;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.task.RemoveFriendTask;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

class ContactDeleteDialogListener implements OnClickListener {
	final ContactEditActivity activity;

	ContactDeleteDialogListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogPlus dialog, View view) {
		switch (view.getId()) {
		case R.id.textViewConfirmSure:// 确定删除联系人
			if (activity.contact != null) {
				new RemoveFriendTask(activity.getApplicationContext(), activity.uiHandler)
						.execute(activity.contact.getId());
			}
			break;
		}
		// Any click, confirm or not, closes the dialog.
		dialog.dismiss();
	}

}
