/*
 * Handles the two buttons of the call-log delete confirmation. Cancel and any other view just
 * dismiss the dialog. Confirm starts RemoveFriendTask with the activity's handler and shows a
 * "deleting" dialog.
 */
package com.telvovex.app.phone.activity;

import android.view.View;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.task.RemoveFriendTask;
import com.telvovex.app.phone.view.LoadingDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

class CalllogConfirmClickListener implements OnClickListener {

	final CalllogActivity activity;

	CalllogConfirmClickListener(CalllogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogPlus dialog, View view) {
		switch (view.getId()) {
		case R.id.textViewConfirmCancel:
			dialog.dismiss();
			break;
		case R.id.textViewConfirmSure:
			// 确认删除
			dialog.dismiss();
			// With no contact loaded there is nothing to delete, so the dialog closes and nothing
			// else happens.
			if (this.activity.contact != null) {
				new RemoveFriendTask(activity.getApplicationContext(), activity.handler)
						.execute(this.activity.contact.getId());
				// This dialog is kept in the activity field that CalllogHandler's 20004 branch
				// dismisses. It is only assigned here, so a failed or absent contact leaves the
				// field as it was.
				activity.loadingDialog =
				new LoadingDialog(activity, activity.getString(R.string.friend_deleting));
				activity.loadingDialog.show();
			}
			break;
		default:
			dialog.dismiss();
			break;
		}

	}

}
