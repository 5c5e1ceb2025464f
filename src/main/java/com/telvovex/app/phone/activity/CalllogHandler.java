/*
 * Applies background results to CalllogActivity on the handler's thread. Case 20004 reports a
 * delete result and finishes on success. Case 20009 fills the header from the contact that
 * CalllogLoadThread loaded, switches between known-contact and unknown-number layouts, and
 * refreshes the call-log list.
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
import com.telvovex.app.phone.ui.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

class CalllogHandler extends Handler {

	final CalllogActivity activity;

	CalllogHandler(CalllogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// A non-null obj counts as success, and the activity then closes. A null obj only shows
		// the failure toast, and the screen stays open. The loading dialog is dismissed first in
		// either case when one exists.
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
		case 20009:
			// A found contact shows name, phone, description, divider lines, the description and
			// collection rows, and the edit control, and hides the add button. With no contact,
			// the else branch does the reverse.
			if(activity.contact != null){
				//设置联系人的姓名
				this.activity.nameText.setText(activity.contact.getName());
				//设置联系人的电话号码
				this.activity.phoneText.setText(activity.contact.getPhone());
				
				// A blank description falls back to the contact_desc_blank string rather than
				// leaving the field empty.
				if(TextCheckUtils.isBlank(activity.contact.getDetails())){
					this.activity.descText.setText(R.string.contact_desc_blank);
				}else{
					this.activity.descText.setText(activity.contact.getDetails());
				}
				
				// The header text sits in place of the photo. If a portrait loads,
				// CalllogPhotoListener hides this text, so it stays visible only when there is no
				// photo or the load does not complete.
				this.activity.headerText.setText(PhoneAppUtils.getHeaderText(activity.contact.getName(),activity.contact.getPhone()));

				if (!TextUtils.isEmpty(activity.contact.getHeadPortrait())) {
					// The image address is the stored "ResourceUrl" preference followed directly
					// by the portrait path, with no separator added.
					ImageLoader
							.getInstance()
							.displayImage(PhoneAppUtils.getTempPref(
									this.activity.getApplicationContext(), "ResourceUrl")
									+ activity.contact.getHeadPortrait(),
									this.activity.headerImage, new CalllogPhotoListener(this));
				} else {
					this.activity.headerImage.setImageResource(R.drawable.default_photo);
				}
				
				
				ViewHelper.showView(this.activity.findViewById(R.id.viewLine1));
				ViewHelper.showView(this.activity.findViewById(R.id.viewLine2));
				ViewHelper.showView(this.activity.findViewById(R.id.viewLine3));
				
				ViewHelper.showView(this.activity.descLayout);
				ViewHelper.showView(this.activity.collectionLayout);
				ViewHelper.showView(this.activity.editView);
				
				ViewHelper.hideView(this.activity.addButton);
				
			}else{
				this.activity.headerImage.setImageResource(R.drawable.default_photo);
				
				ViewHelper.hideView(this.activity.findViewById(R.id.viewLine1));
				ViewHelper.hideView(this.activity.findViewById(R.id.viewLine2));
				ViewHelper.hideView(this.activity.findViewById(R.id.viewLine3));
				
				ViewHelper.hideView(this.activity.descLayout);
				ViewHelper.hideView(this.activity.collectionLayout);
				ViewHelper.hideView(this.activity.editView);
				
				ViewHelper.showView(this.activity.addButton);
			}
			//更新数据的通话记录
			this.activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

}
