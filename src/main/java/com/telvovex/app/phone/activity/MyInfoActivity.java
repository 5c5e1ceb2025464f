/*
 * Shows the signed-in user's profile and lets the user change the photo and name or log out.
 * onCreate starts MyInfoLoadThread and wires the rows to onClick. A header tap opens a photo
 * dialog, and camera (100001) or gallery (100002) results are cropped into photoFile. The crop
 * result (100003) uploads that file with ChangeHeaderTask, which reports to handler. The name row
 * starts UpdateTextInfoActivity with request 1 and shows the returned name. Logout resets
 * AppConstants.userId, releases the ContactSearcher cache, broadcasts a logout action and
 * finishes.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.task.ChangeHeaderTask;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.iapppay.ui.widget.ProgressDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class MyInfoActivity extends Activity implements View.OnClickListener {
	TextView nameText;
	TextView phoneText;
	TextView headerText;
	CircleImageView headerImage;
	Button logoutButton;
	File photoFile;
	Contact contact;
	/**
	 * Bound to this activity and handed to ChangeHeaderTask, so upload results come back here.
	 */
	Handler handler = new MyInfoHandler(this);
	private RelativeLayout headerLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout backLayout;
	private final String pageName = MyInfoActivity.class.getSimpleName();
	ProgressDialog uploadDialog = null;
	/**
	 * The camera photo is read from cameraFile. photoFile is the crop target made in
	 * cropImage, and it is what gets uploaded.
	 */
	File cameraFile;
	private void showPhotoDialog() {
		ViewHolder viewHolder = new ViewHolder(R.layout.dialog_take_photo);
		MyInfoPhotoDialogListener listener = new MyInfoPhotoDialogListener(
				this);
		DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
		dialogPlusBuilder.setMargin(45, 0, 45, 0);
		PhoneAppUtils.showDialog(dialogPlusBuilder, viewHolder, Gravity.BOTTOM,
				R.anim.slide_in_bottom, listener, null);
	}

	private void uploadCroppedPhoto(Intent data) {
		// The upload runs only if the crop actually wrote photoFile. The task reports back on
		// handler.
		if(photoFile.exists()){
			// The dialog is created here and passed nowhere else in this method.
			uploadDialog = new ProgressDialog(this, getString(R.string.face_uploading)); 
			new ChangeHeaderTask(getApplicationContext(), handler).execute(
					photoFile.getAbsolutePath());
		}
	}

	/**
	 * Crops to a square size x size image, for example 150 gives 150x150. The crop is written to a
	 * new photoFile, and the result comes back as request 100003.
	 */
	private void cropImage(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size); // 图片的大小，automatic shrink
		intent.putExtra("return-data", false);
		// A new name is made per crop, so an earlier crop's file is never reused as the upload
		// source.
		photoFile = new File(PhoneAppUtils.getImageDir(this),
				PhoneAppUtils.createImageName());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 100003);// 设置裁剪参数
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100001:// Taking photo using camera
			// The camera result is read from cameraFile, so cropping starts only on RESULT_OK with
			// no result intent.
			if (data == null && resultCode == RESULT_OK) {
				cropImage(Uri.fromFile(cameraFile),
						150);

			}
			break;
		case 100002:// Chosen one photo form ablum
			if (data != null) {// Start the action of running crop
				cropImage(data.getData(), 150);
			}
			break;
		case 100003:// crop action
			if (data != null) {
				uploadCroppedPhoto(data);
			}
			break;
		// Result of the name editor. The label changes only when the result carries a non-empty
		// Update_Info_Name string; otherwise it keeps its old text.
		case 1:
			if (data != null
					&& data.hasExtra("Update_Info_Name")
					&& !TextUtils.isEmpty(data
							.getStringExtra("Update_Info_Name")))
				nameText.setText(data
						.getStringExtra("Update_Info_Name"));
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_back:
				finish();
				break;
		case R.id.relativeLayoutHeaderImage:
			MobclickAgent.onEvent(getApplicationContext(), "change_header");
			showPhotoDialog();
			break;
		case R.id.relativeLayoutName: {
			MobclickAgent.onEvent(getApplicationContext(), "change_name");
			final Intent intent = new Intent();
			// The request puts 1 under the same key the result is read from, but as an int, not a
			// string.
			intent.putExtra("Update_Info_Name", 1);
			intent.setClass(this, UpdateTextInfoActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
			case R.id.buttonLogout:
				// The user id is reset and the contact cache released before the logout broadcast
				// goes out.
				AppConstants.userId = -1;
				ContactSearcher.getInstance().release();
				// send logout broadcast
				Intent intent = new Intent("com.telvovex.app.phone.costom.logout");
				this.sendBroadcast(intent);
				finish();
				break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cameraFile = new File(PhoneAppUtils.getImageDir(this), PhoneAppUtils.createImageName());
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.activity_contactsinfo);
		View fakeView = findViewById(R.id.view);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			fakeView.setVisibility(View.GONE);
		}else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Started before the views are looked up; its results arrive through the activity's
		// fields.
		new MyInfoLoadThread(this).start();
		headerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHeaderImage);
		nameLayout = (RelativeLayout) findViewById(R.id.relativeLayoutName);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.textViewName);
		phoneText = (TextView) findViewById(R.id.textViewPhone);
		headerText = (TextView) findViewById(R.id.textViewHeader);
		logoutButton = (Button) findViewById(R.id.buttonLogout);
		logoutButton.setOnClickListener(this);
		headerImage = (CircleImageView) findViewById(R.id.circleImageViewHeader);

		
	}
	
	@Override
	public void onPause() {
		super.onPause(); 
		MobclickAgent.onPageEnd(pageName); 
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(getApplicationContext());
	}
}
