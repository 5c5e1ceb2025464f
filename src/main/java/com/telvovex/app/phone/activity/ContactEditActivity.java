/*
 * Lets the user create or edit a contact's photo, name, phone number and description. onCreate
 * reads the phone number and contact id from the launching intent, starts ContactEditLoadThread,
 * and routes every clickable view to onClick. Tapping the header image opens a photo dialog.
 * Camera results (request 100001) are cropped from cameraFile and gallery results (100002) from
 * the returned URI. Each crop writes a fresh photoFile and comes back as 100003, when the image is
 * shown in headerImage. Save validates the fields, fills contact and passes it to AddFriendTask,
 * which reports back through uiHandler.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.task.AddFriendTask;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.data.entity.PhoneEntity;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.CustomToast;
import com.telvovex.app.phone.ui.ViewHelper;
import com.telvovex.app.phone.view.LoadingDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ContactEditActivity extends Activity implements View.OnClickListener {
	CircleImageView headerImage;
	TextView saveView;
	TextView headerText;
	EditText nameEdit;
	EditText phoneEdit;
	EditText descEdit;
	Button removeButton;
	Contact contact;
	/**
	 * Defaults to -1 when the launching intent carries no contact id extra.
	 */
	long contactId;
	Integer contactType;
	/**
	 * Created anew by each cropImage call, so it stays null until a crop is started; the save path
	 * checks for that.
	 */
	File photoFile;
	private RelativeLayout backLayout;
	private ImageView removeNameButton;
	private ImageView removePhoneButton;
	private RelativeLayout shareLayout;
	private RelativeLayout blockLayout;
	private RelativeLayout collectionLayout;
	private String phoneNumber;
	private final String pageName = ContactEditActivity.class.getSimpleName();
	LoadingDialog loadingDialog = null;
	/**
	 * Created once in onCreate and only read back when the camera returns RESULT_OK with no result
	 * intent.
	 */
	File cameraFile;

	/**
	 * Bound to this activity and handed to AddFriendTask, so save results come back here.
	 */
	Handler uiHandler = new ContactEditHandler(this);

	private void showPhotoDialog() {
		ViewHolder viewHolder = new ViewHolder(R.layout.dialog_take_photo);
		ContactPhotoDialogListener listener = new ContactPhotoDialogListener(
				this);
		DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
		dialogPlusBuilder.setMargin(45, 0, 45, 0);
		PhoneAppUtils.showDialog(dialogPlusBuilder, viewHolder, Gravity.BOTTOM,
				R.anim.slide_in_bottom, listener, null);
	}

	/**
	 * Ignores the result intent and decodes the whole file the crop wrote to photoFile. If the
	 * crop produced no file, the current header image and text stay as they were.
	 */
	private void loadCroppedImage(Intent data) {
		if(photoFile.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
			headerImage.setImageDrawable(new BitmapDrawable(bitmap));
			ViewHelper.hideView(headerText);
		}
	}

	/**
	 * Asks the system crop activity for a square image, with size giving both output dimensions
	 * (150 gives 150x150). With return-data false the result is written to photoFile, not returned
	 * in the intent.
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
		// A new name is made on every call, so a second crop does not overwrite the file of the
		// first.
		photoFile = new File(PhoneAppUtils.getImageDir(this),
				PhoneAppUtils.createImageName());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 100003);// 设置裁剪参数
	}

	private void showDeleteConfirm() {
		ViewHolder viewHolder = new ViewHolder(R.layout.dialog_confirm);
		ContactDeleteDialogListener listener = new ContactDeleteDialogListener(
				this);
		DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
		dialogPlusBuilder.setMargin(45, 0, 45, 0);
		PhoneAppUtils.showDialog(dialogPlusBuilder, viewHolder, Gravity.BOTTOM,
				R.anim.fade_in_center, listener, getString(R.string.deleteFriend));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera case checks resultCode; the others check whether data is null.
		switch (requestCode) {
		case 100001:// Taking photo using camera
			// The camera photo is read from cameraFile, not from the intent, so cropping starts
			// only when the photo was taken and no result intent came back.
			if (data == null && resultCode == RESULT_OK) {
				cropImage(Uri.fromFile(cameraFile),
						150);
			}
			break;
			// The gallery result carries the chosen image's URI in data, so a null intent means
			// nothing was picked.
			case 100002:// Chosen one photo form ablum
				if (data != null) {// Start the action of running crop
					cropImage(data.getData(), 150);
				}
				break;
			// Cropping writes photoFile; the null check on data only decides whether to reload the
			// header.
			case 100003:// crop action
				if (data != null) {
					loadCroppedImage(data);
				}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read up front on every click, although only the save branch uses
		// them.
		String phone = phoneEdit.getText().toString();
		String name = nameEdit.getText().toString();
		String desc = descEdit.getText().toString();
		switch (v.getId()) {
		case R.id.circleImageViewHeader:
			showPhotoDialog();
			// Save is enabled as soon as the photo dialog opens, before any photo has actually
			// been picked.
			saveView.setTextColor(getResources().getColor(
					R.color.default_text_color));
			saveView.setEnabled(true);
			MobclickAgent.onEvent(getApplicationContext(), "contact_edit_circleImageViewHeader");
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.textViewSave:
			MobclickAgent.onEvent(getApplicationContext(), "contact_edit_textViewSave");
			// A fresh Contact replaces the loaded one only for contactType equal to
			// AppConstants.zeroCode; otherwise the existing contact is updated in place.
			if (contactType == AppConstants.zeroCode) {
				contact = new Contact();
			}
			// Checks run in this order, and the first failure shows a single toast and stops the
			// save. For example, a name of 11 characters with a valid phone is rejected as
			// name_too_long.
			if (TextUtils.isEmpty(phone)) {
				CustomToast.showToast(getApplicationContext(),
						getString(R.string.number_is_empty),
						Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(name)) {
				CustomToast.showToast(getApplicationContext(),
						getString(R.string.name_is_empty),
						Toast.LENGTH_SHORT);
			} else if (phone.length() > 15) {
				CustomToast.showToast(getApplicationContext(),
						getString(R.string.phone_too_long),
						Toast.LENGTH_SHORT);
			} else if (name.length() > 10) {
				CustomToast.showToast(getApplicationContext(),
						getString(R.string.name_too_long),
						Toast.LENGTH_SHORT);
			} else if (desc.length() > 45) {
				CustomToast.showToast(getApplicationContext(),
						getString(R.string.description_too_long),
						Toast.LENGTH_SHORT);
			} else {
				loadingDialog = new LoadingDialog(this,
						getString(R.string.firend_saving));
				loadingDialog.show();
				// A contact without a server id gets 0 before it is passed to the task.
				if(contact.getServerId() == null){
					contact.setServerId(0l);
				}
				contact.setPhone(phone);
				PhoneEntity phoneEntity = new PhoneEntity(phone);
				// Clearing first leaves the contact with exactly one phone entry, the edited
				// number.
				contact.getPhonesList().clear();
				contact.getPhonesList().add(phoneEntity);
				contact.setName(name);
				contact.setDetails(desc);
				// A portrait path is attached only when a crop actually produced a file, so an
				// unchanged photo keeps the contact's previous portrait value.
				if(photoFile!= null && photoFile.exists()){
					contact.setHeadLocalPortrait(photoFile.getAbsolutePath());
				}
				new AddFriendTask(getApplicationContext(), uiHandler).execute(contact);
			}
			break;
		case R.id.imageViewRemoveName:
			if (nameEdit.getText().toString().length() > 0) {
				nameEdit.setText("");
				// After clearing, the text is empty, so this moves the cursor to position 0.
				nameEdit.setSelection(nameEdit.getText().length());
			}
			break;
		case R.id.imageViewRemovePhone:
			if (phoneEdit.getText().toString().length() > 0) {
				phoneEdit.setText("");
				phoneEdit.setSelection(phoneEdit.getText().length());
			}
			break;
			case R.id.buttonRemove:
				showDeleteConfirm();
				MobclickAgent.onEvent(getApplicationContext(), "contact_edit_buttonRemove");
				break;
			// These three rows only record an analytics event, and all three use the same event
			// name.
			case R.id.relativeLayoutShare:
				MobclickAgent.onEvent(getApplicationContext(), "linearLayoutShare");
				break;
			case R.id.relativeLayoutBlock:
				MobclickAgent.onEvent(getApplicationContext(), "linearLayoutShare");
				break;
			case R.id.relativeLayoutCollection:
				MobclickAgent.onEvent(getApplicationContext(), "linearLayoutShare");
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
		setContentView(R.layout.activity_contactedit);
		View fakeView = findViewById(R.id.view);
		// fakeView is kept only where the status bar is made translucent; below KitKat it is
		// removed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			fakeView.setVisibility(View.GONE);
		}else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Pans the window instead of resizing it when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		phoneNumber = getIntent().getStringExtra(AppConstants.phoneNumberKey);
		contactId = getIntent().getLongExtra(AppConstants.contactIdKey, -1);
		new ContactEditLoadThread(this).start();
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		saveView = (TextView) findViewById(R.id.textViewSave);
		saveView.setOnClickListener(this);
		headerImage = (CircleImageView) findViewById(R.id.circleImageViewHeader);
		headerImage.setOnClickListener(this);
		headerText = (TextView) findViewById(R.id.textViewHeader);
		// With no phone number extra, getHeaderText receives null for both arguments.
		headerText.setText(PhoneAppUtils.getHeaderText(null, phoneNumber));
		nameEdit = (EditText) findViewById(R.id.editTextName);
		removeNameButton = (ImageView) findViewById(R.id.imageViewRemoveName);
		removeNameButton.setOnClickListener(this);
		shareLayout = (RelativeLayout)findViewById(R.id.relativeLayoutShare);
		shareLayout.setOnClickListener(this);
		blockLayout = (RelativeLayout)findViewById(R.id.relativeLayoutBlock);
		blockLayout.setOnClickListener(this);
		collectionLayout = (RelativeLayout)findViewById(R.id.relativeLayoutCollection);
		collectionLayout.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.editTextPhone);
		removePhoneButton = (ImageView) findViewById(R.id.imageViewRemovePhone);
		removePhoneButton.setOnClickListener(this);
		descEdit = (EditText) findViewById(R.id.editTextDesc);
		removeButton = (Button) findViewById(R.id.buttonRemove);
		removeButton.setOnClickListener(this);
		// A passed-in number fills the phone field, so a new contact can be started from a known
		// number.
		if (!TextUtils.isEmpty(phoneNumber)) {
			headerText.setText(PhoneAppUtils.getHeaderText(null, phoneNumber));
			phoneEdit.setText(phoneNumber);
		}
	}

	@Override
	public void onPause() {
		super.onPause(); 
		// onPageEnd pairs with onPageStart in onResume under the same pageName.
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
