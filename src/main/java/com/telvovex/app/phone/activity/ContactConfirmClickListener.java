/*
 * Handles the contact delete confirmation. Cancel and other views dismiss the dialog. Confirm
 * dismisses and, when a contact is loaded, starts RemoveFriendTask with the activity's handler.
 */
package com.telvovex.app.phone.activity;

import android.view.View;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.task.RemoveFriendTask;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

class ContactConfirmClickListener implements OnClickListener {

	final ContactActivity activity;

	ContactConfirmClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogPlus dialog, View view) {
		switch (view.getId()) {
		case R.id.textViewConfirmCancel:
			dialog.dismiss();
			break;
		case R.id.textViewConfirmSure:
			// 确认删除联系人
		    dialog.dismiss();
			// This path creates no loading dialog. ContactHandler's 20004 branch checks
			// loadingDialog for null before dismissing it.
			if (this.activity.contact != null) {
				new RemoveFriendTask(activity.getApplicationContext(), activity.handler)
						.execute(this.activity.contact.getId());
			}
			break;
		default:
			dialog.dismiss();
			break;
		}

	}

}
