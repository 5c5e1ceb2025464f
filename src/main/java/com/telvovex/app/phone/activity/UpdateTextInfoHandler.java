/*
 * Drives the name-editing screen on the handler's thread by msg.arg1. One case fills the title,
 * hint and edit box from the loaded userInfo. The other saves a non-empty new name in the
 * background and returns it to the caller.
 */
package com.telvovex.app.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class UpdateTextInfoHandler extends Handler {
	final UpdateTextInfoActivity activity;

	UpdateTextInfoHandler(UpdateTextInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		if (activity.savingDialog != null) {
			activity.savingDialog.dismiss();
		}
		switch (msg.arg1) {
		case 20006:// 加载个人信息
			if (activity.userInfo != null) {
				activity.titleView.setText("更改名字");
				activity.messageView.setText("好名字可以让你的朋友更容易记住你");
				activity.infoEdit.setText(activity.userInfo.getName());
			}
			break;
		case 20002:// 用户昵称编辑
			String name = data.getString("value");
			if (!TextUtils.isEmpty(name)) {
				activity.userInfo.setName(name);
				new UpdateNameSaveThread(UpdateTextInfoHandler.this).start();
			}
			// Result code 1 and the Update_Info_Name extra are sent even for an empty or null
			// name, which is then not saved.
			Intent intent = new Intent();
			intent.putExtra("Update_Info_Name", name);
			activity.setResult(1, intent);
			activity.finish();
			break;
		}
	}
}
