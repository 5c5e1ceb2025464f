/*
 * Main tabbed screen of the phone app and the hub of its login chain. onCreate sets up analytics,
 * push and feedback, keeps four bottom buttons in step with a ViewPager, then initializes the SDK.
 * SdkInitListener, UserProfileListener and BindTelListener move login forward, and each stage
 * reports back by broadcast to LoginReceiver, which handleIntent dispatches by action. LoginTask
 * runs on a worker thread and posts to messageHandler, which broadcasts the next step. The pager
 * gets its four-page adapter only after the server check succeeds.
 */
package com.telvovex.app.phone;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvovex.app.phone.adapter.MainPagerAdapter;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.fragment.ContactsFragment;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.CustomToast;
import com.telvovex.app.phone.view.LoadingDialog;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.utils.AppUtils;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.util.Date;

public class PhoneActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	protected static final String TAG = PhoneActivity.class.getSimpleName();
	private LinearLayout bottomBarGroup;
	private ImageButton dialButton;
	private ImageButton callLogButton;
	private ImageButton contactButton;
	private ImageButton myButton;
	ViewPager viewPager;
	MainPagerAdapter pagerAdapter;
	private View selectedView;
	private Contact currentUser;
	private PushAgent pushAgent;
	FeedbackAgent feedbackAgent;
	
	/**
	 * Time of the last back press that showed the exit toast; onKeyDown compares against it.
	 */
	long lastBackPressTime;
	private final String pageName=PhoneActivity.class.getSimpleName();
	private LoginReceiver loginReceiver;
	/**
	 * One dialog shared by all loading stages. It is created on first use and never reset to null,
	 * so later calls only change its text.
	 */
	private LoadingDialog loadingDialog=null;
	KSAppEntity appEntity;
	/**
	 * Set when a ContactsFragment attaches and told to reload after a friend add or remove; while
	 * null, those broadcasts just toast.
	 */
	ContactSearcher.ContactsChangeListener contactsFragment;
	/**
	 * Subscribes the single LoginReceiver to every action handleIntent checks. The instance is
	 * reused if this runs again, and onDestroy unregisters it.
	 */
	private void registerLoginReceiver(){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.telvovex.app.phone.server.check.ok");
		intentFilter.addAction("com.telvovex.app.phone.server.check.fail");
		intentFilter.addAction("com.telvovex.app.phone.start.login");
		intentFilter.addAction("com.telvovex.app.phone.add.friend.start");
		intentFilter.addAction("com.telvovex.app.phone.add.friend.success");
		intentFilter.addAction("com.telvovex.app.phone.add.friend.fail");
		intentFilter.addAction("com.telvovex.app.phone.remove.friend.start");
		intentFilter.addAction("com.telvovex.app.phone.remove.friend.success");
		intentFilter.addAction("com.telvovex.app.phone.remove.friend.fail");
		intentFilter.addAction("com.telvovex.app.phone.session.lose");
		intentFilter.addAction("com.telvovex.app.phone.login_success");
		intentFilter.addAction("com.telvovex.app.phone.token.check.try");
		intentFilter.addAction("com.telvovex.app.phone.just.sync.user.info");
		intentFilter.addAction("com.telvovex.app.phone.dial.start");
		if (loginReceiver == null) {
			loginReceiver = new LoginReceiver();
		}
		PhoneAppUtils.registerOwnReceiver(this, loginReceiver, intentFilter);
	}
	
	int tabIndex=0;
	/**
	 * Inner class so it can reach the activity's private handleIntent.
	 */
	public class LoginReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}
	}
	/**
	 * Created on the main thread; UmengRegisterCallback uses it to move push work onto the UI
	 * thread.
	 */
	public Handler handler=new Handler();
	public IUmengRegisterCallback registerCallback=new UmengRegisterCallback(this);
	Handler messageHandler=new PhoneMessageHandler(this);
	
	/**
	 * Compares the action with each known string in separate if blocks; as the strings differ, one
	 * intent runs one branch.
	 */
	private void handleIntent(Intent intent){
		if(intent.getAction().equals("com.telvovex.app.phone.server.check.ok")){
			if (loadingDialog!=null) {
				loadingDialog.dismiss();
			}
			CustomToast.showToast(getApplicationContext(), getString(R.string.token_success), Toast.LENGTH_SHORT);
			// Only now does the pager get its four-page adapter, so tabs show content after login;
			// startLogin empties it again on re-login.
			pagerAdapter=new MainPagerAdapter(getSupportFragmentManager(), 4);
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			NoxSDKPlatform.getInstance().registerLogoutListener(new LogoutListener(this));
		}
		// A failed check shows a retry text and broadcasts token.check.try, which returns here and
		// starts another LoginTask, repeating until one succeeds.
		if(intent.getAction().equals("com.telvovex.app.phone.server.check.fail")){
			showLoading(getString(R.string.server_token_check_error_try));
			sendBroadcast(new Intent("com.telvovex.app.phone.token.check.try"));
		}
		if(intent.getAction().equals("com.telvovex.app.phone.start.login")){
			startLogin();
		}
		if(intent.getAction().equals("com.telvovex.app.phone.session.lose")){
		}
		if(intent.getAction().equals("com.telvovex.app.phone.add.friend.start")){
			showLoading(getString(R.string.firend_saving));
		}
		if(intent.getAction().equals("com.telvovex.app.phone.add.friend.success")){
			if (loadingDialog!=null) {
				loadingDialog.dismiss();
			}
			CustomToast.showToast(getApplicationContext(), getString(R.string.save_success), Toast.LENGTH_SHORT);
			if (contactsFragment!=null) {
				contactsFragment.onContactsChanged();
			}
		}
		if(intent.getAction().equals("com.telvovex.app.phone.add.friend.fail")){
			if (loadingDialog!=null) {
				loadingDialog.dismiss();
			}
			CustomToast.showToast(getApplicationContext(), getString(R.string.save_fail_only_legal_phone), Toast.LENGTH_SHORT);
		}
		if(intent.getAction().equals("com.telvovex.app.phone.remove.friend.start")){
			showLoading(getString(R.string.friend_deleting));
		}
		if(intent.getAction().equals("com.telvovex.app.phone.remove.friend.success")){
			if (loadingDialog!=null) {
				loadingDialog.dismiss();
			}
			CustomToast.showToast(getApplicationContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT);
			if (contactsFragment!=null) {
				contactsFragment.onContactsChanged();
			}
		}
		if(intent.getAction().equals("com.telvovex.app.phone.remove.friend.fail")){
			if (loadingDialog!=null) {
				loadingDialog.dismiss();
			}
			CustomToast.showToast(getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT);
		}
		// Sent by UserProfileListener or BindTelListener with the serialized user entity.
		if(intent.getAction().equals("com.telvovex.app.phone.login_success")){
			handleLoginInfo(intent.getStringExtra("Telvovex_Sdk_User_Info"));
		}
		if(intent.getAction().equals("com.telvovex.app.phone.token.check.try")){
			checkToken();
		}
		if(intent.getAction().equals("com.telvovex.app.phone.just.sync.user.info")){
			syncUserInfo();
		}
		if (intent.getAction().equals("com.telvovex.app.phone.dial.start")) {
			PhoneAppUtils.dial(this, new String[]{intent.getStringExtra("call_phone")});
		}
	}
	
	/**
	 * Clears the old button's state unless it is the same view, then marks the new one.
	 */
	private void selectTab(View view){
		if(selectedView!=null){
			if(selectedView.getId()!=view.getId()){
				selectedView.setSelected(false);
			}
		}
		view.setSelected(true);
		selectedView=view;
	}
	
	/**
	 * Creates and shows the dialog on the first call; later calls go through showWithMessage, so
	 * stages swap text rather than stacking dialogs.
	 */
	void showLoading(String message){
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(PhoneActivity.this, message);
			loadingDialog.show();
		} else {
			loadingDialog.showWithMessage(message);
		}
	}
	
	/**
	 * First step of login, also called again by RetryDialogListener; SdkInitListener receives the
	 * result.
	 */
	final void initSdk(){
		showLoading(getString(R.string.sdk_init));
		NoxSDKPlatform.init(appEntity, PhoneActivity.this, new SdkInitListener(this));
	}
	
	/**
	 * Rebuilds the user entity from the JSON extra and stores its access token, re-serialized as
	 * JSON, under Passport_Cookie_Access_Token. It then starts LoginTask.
	 */
	private void handleLoginInfo(String info){
		JSONDeserializer<KSUserEntity> deserializer = new JSONDeserializer<KSUserEntity>();
		KSUserEntity userInfo = deserializer.deserialize(info);
		JSONSerializer serializer = new JSONSerializer();
		PhoneAppUtils.saveString(PhoneActivity.this, "Passport_Cookie_Access_Token",
				serializer.serialize(userInfo.getAccessToken()));
		checkToken();
		afterLogin();
	}
	/**
	 * Not cancelable, so the user must choose retry, which runs initSdk, or exit, which finishes
	 * the activity.
	 */
	final void showInitFailDialog(){
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
		}
		new AlertDialog.Builder(this).setTitle(getString(R.string.init_sdk_fail))
				.setMessage(getString(R.string.check_your_network)).setCancelable(false)
				.setPositiveButton(getString(R.string.try_again), new RetryDialogListener(this))
				.setNegativeButton(getString(R.string.exit_app), new ExitDialogListener(this)).show();
	}
	/**
	 * If an adapter exists from an earlier login, its count drops to 0 and the dial tab is
	 * clicked, hiding pages until the new check succeeds. The SDK profile request then continues
	 * in UserProfileListener.
	 */
	final void startLogin() {
		showLoading(getString(R.string.server_start_login));
		if (pagerAdapter!=null) {
			pagerAdapter.setCount(0);
			pagerAdapter.notifyDataSetChanged();
			dialButton.performClick();
		}
		NoxSDKPlatform.getInstance().noxUserProfile(new UserProfileListener(this));
	}
	
	/**
	 * UpdateUserInfoTask reads feedbackAgent on its own thread, so the agent is assigned before
	 * that thread starts.
	 */
	private void initFeedback(){
		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();
		feedbackAgent.openAudioFeedback();
		feedbackAgent.openFeedbackPush();
		new Thread(new UpdateUserInfoTask(this)).start();
	}
	
	final void logPushInfo() {
        getApplicationContext().getPackageName();
        String.format("enabled:%s  isRegistered:%s  DeviceToken:%s",
                pushAgent.isEnabled(), pushAgent.isRegistered(), pushAgent.getRegistrationId());
    }
	
	private void syncUserInfo() {
		new Thread(new SyncUserInfoTask(this)).start();
	}
	
	private void checkToken() {
		new Thread(new LoginTask(this)).start();
	}
	
	private void afterLogin() {
	}
	
	/**
	 * Keeps the contacts fragment as its change-listener interface so friend broadcasts can
	 * refresh it. A failed cast is swallowed, and super always runs.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			if (fragment instanceof ContactsFragment) {
				contactsFragment=(ContactSearcher.ContactsChangeListener)fragment;
			}
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}
	
	/**
	 * Maps each bottom button to its page index. When the page actually changes, onPageSelected
	 * also runs and selects the same button.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttom_dail:
			tabIndex=0;
			viewPager.setCurrentItem(tabIndex);
			selectTab(view);
			break;
		case R.id.buttom_call_log:
			tabIndex=1;
			viewPager.setCurrentItem(tabIndex);
			viewPager.setCurrentItem(1);
			selectTab(view);
			break;
		case R.id.buttom_contact:
			tabIndex=2;
			viewPager.setCurrentItem(tabIndex);
			viewPager.setCurrentItem(2);
			selectTab(view);
			break;
		case R.id.buttom_my:
			tabIndex=3;
			viewPager.setCurrentItem(tabIndex);
			viewPager.setCurrentItem(3);
			selectTab(view);
			break;
		default:
			break;
		}
	  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registerLoginReceiver();
		
		//初始化appEntity
		appEntity = AppUtils.getAppInfo(this);
		
		appEntity.setAppId("YOUR_APP_ID");
		appEntity.setAppKey("YOUR_APP_KEY");
		appEntity.setPackageSign("YOUR_PACKAGE_SIGN");
		
		UmengUpdateAgent.update(this);
		
		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		pushAgent.enable(registerCallback);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

		this.initFeedback();
		setContentView(R.layout.activity_phone);
		View view = findViewById(R.id.view);
		// Before KitKat the placeholder view is hidden; from KitKat on, the status bar is made
		// translucent and that view stays visible.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
			view.setVisibility(View.GONE);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		bottomBarGroup = (LinearLayout) findViewById(R.id.buttom_bar_group);
		dialButton = (ImageButton) findViewById(R.id.buttom_dail);
		callLogButton = (ImageButton) findViewById(R.id.buttom_call_log);
		contactButton = (ImageButton) findViewById(R.id.buttom_contact);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(4);
		myButton = (ImageButton) findViewById(R.id.buttom_my);
		dialButton.setOnClickListener(this);
		callLogButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		myButton.setOnClickListener(this);
		dialButton.performClick();

		currentUser = ContactManager.getLatestContact(PhoneActivity.this);
		
		// Login starts last, after the views that startLogin and the receiver touch have been
		// found.
		initSdk();
	}
	
	@Override
	public void onDestroy(){
		unregisterReceiver(loginReceiver);
		super.onDestroy();
		if (ContactSearcher.getInstance()!=null) {
			ContactSearcher.getInstance().release();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press more than 2000 ms after the last recorded one shows a toast, records the
		// time and is consumed. One within 2000 ms goes to the default handling. Example: presses
		// at 10000 and 11500 ms exit; presses at 10000 and 12500 ms only toast twice.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			long currentTime=(new Date()).getTime();
			if (currentTime-lastBackPressTime>2000) {
				Toast.makeText(this, getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
				lastBackPressTime=currentTime;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps tabIndex and the bottom button in step with swipes and logs a page event to analytics.
	 */
	@Override
	public void onPageSelected(int index) {
		tabIndex=index;
		switch (index) {
		case 0:
			
			selectTab(dialButton);
			MobclickAgent.onEvent(getApplicationContext(), "dail");
			break;
		case 1:
			
			selectTab(callLogButton);
			MobclickAgent.onEvent(getApplicationContext(), "log");
			break;
		case 2:
			
			selectTab(contactButton);
			MobclickAgent.onEvent(getApplicationContext(), "contact");
			break;
		case 3:
			
			selectTab(myButton);
			MobclickAgent.onEvent(getApplicationContext(), "my");
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		// Page tracking uses the class name; onPageEnd here pairs with onPageStart in onResume.
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(getApplicationContext());
	}
	
}
