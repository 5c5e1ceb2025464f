/*
 * Drives the contact edit screen on the handler's thread, switching on msg.what.
 * ContactEditLoadThread sets activity.contact and then sends the load message, which fills the
 * form and attaches a text watcher. Save and delete results close the progress dialog, show a
 * toast with the outcome and finish the screen on success. Another message creates the progress
 * dialog with the text in msg.obj.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.CustomToast;
import com.telvovex.app.phone.ui.ViewHelper;
import com.telvovex.app.phone.view.LoadingDialog;

class ContactEditHandler extends Handler {
	final ContactEditActivity activity;

	ContactEditHandler(ContactEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 20003:// 保存联系人
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// A non-null obj means the save succeeded. Its server id goes back to the caller as
			// the result extra under contactIdKey.
			if (msg.obj != null) {
				CustomToast.showToast(activity.getApplicationContext(),
						activity.getString(R.string.save_success),
						Toast.LENGTH_SHORT);// 消息提示
				Intent intent = new Intent();
				intent.putExtra(AppConstants.contactIdKey,
						((Contact) msg.obj).getServerId());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				CustomToast.showToast(activity.getApplicationContext(),
						activity.getString(R.string.save_fail),
						Toast.LENGTH_SHORT);// 消息提示
			}
			break;
		case 20004:// 删除联系人
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// A successful delete finishes the screen without setting a result.
			if (msg.obj != null) {
				CustomToast.showToast(activity.getApplicationContext(),
						activity.getString(R.string.delete_success),
						Toast.LENGTH_SHORT);// 消息提示
				activity.finish();
			} else {
				CustomToast.showToast(activity.getApplicationContext(),
						activity.getString(R.string.delete_fail),
						Toast.LENGTH_SHORT);// 消息提示
			}
			break;
		case 20007:// 加载联系人信息
			if (activity.contact != null) {
				activity.headerText.setText(PhoneAppUtils.getHeaderText(
						activity.contact.getName(),
						activity.contact.getPhone()));
				if (!TextUtils.isEmpty(activity.contact.getHeadPortrait())) {
					String url = PhoneAppUtils.getTempPref(
							activity.getApplicationContext(),
							"ResourceUrl")
							+ activity.contact.getHeadPortrait();
					ImageLoader.getInstance().displayImage(url,
							activity.headerImage,
							new ContactImageLoadListener(ContactEditHandler.this));
				}
				activity.nameEdit.setText(activity.contact.getName());
				activity.phoneEdit.setText(activity.contact.getPhone());
				activity.descEdit.setText(activity.contact.getDetails());
				// contactType becomes oneCode when a contact was found. It becomes zeroCode when
				// none was, and then the remove button is also hidden.
				activity.contactType = AppConstants.oneCode;
			} else {
				activity.contactType = AppConstants.zeroCode;
				ViewHelper.hideView(activity.removeButton);
			}
			// 对文本编辑框设置文本状态变化监听
			ContactEditTextWatcher textWatcher = new ContactEditTextWatcher(
					ContactEditHandler.this);
			// One watcher is shared by all three fields. It is attached only after the fields are
			// filled, so the setText calls above do not reach it.
			activity.nameEdit.addTextChangedListener(textWatcher);
			activity.phoneEdit.addTextChangedListener(textWatcher);
			activity.descEdit.addTextChangedListener(textWatcher);
			break;
		case 20008:// 开启等待状态
			// msg.obj must be non-null here, because its toString() becomes the dialog text.
			activity.loadingDialog = new LoadingDialog(
					activity.getApplicationContext(), msg.obj.toString());
			break;
		}
	}
}
