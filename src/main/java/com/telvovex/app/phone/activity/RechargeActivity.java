/*
 * Lets the user pick one of three recharge packages and place an order. Taps on a package set
 * selectedPackage and recolour the rows. The charge button snapshots package, price, phone and
 * client number into fields, builds orderId, shows a dialog and runs RechargeOrderThread on a new
 * thread. pay() then reads those same fields to start a consume through NoxSDKPlatform, with
 * RechargeConsumeListener receiving the result. buildOrderJson assembles an order body from its
 * arguments.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.view.LoadingDialog;
import com.telvovex.sdk.NoxSDKPlatform;
import com.iapppay.sdk.main.IAppPay;
import com.nox.client.entity.KSConsumeEntity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 充值页面
 */
public class RechargeActivity extends Activity implements OnClickListener {

	/**
	 * Page name passed to the paired onPageStart and onPageEnd analytics calls.
	 */
	private final String pageName = RechargeActivity.class.getSimpleName();

	private RelativeLayout package1Layout;
	private RelativeLayout package2Layout;

	private RelativeLayout package3Layout;
	private RelativeLayout backLayout;

	private Button chargeButton;

	private Contact userInfo;

	/**
	 * Copied from selectedPackage only when charge is tapped. Later taps on a package therefore do
	 * not change the name or description of an order already started. It is 0 until the first
	 * charge.
	 */
	int packageIndex;
	long orderPrice;
	String phoneNumber = "";
	String clientNumber = "";
	String orderId = "";

	LoadingDialog orderingDialog = null;

	/**
	 * Starts at 1, so package 1 is highlighted when the page opens.
	 */
	private int selectedPackage = 1;

	Handler handler = new RechargeHandler(this);

	/**
	 * One runnable instance is reused, and each charge tap starts it on a fresh Thread.
	 */
	Runnable payRunnable = new RechargeOrderThread(this);

	/**
	 * Maps the selected package to a price: 1 gives 800, 2 gives 1500, 3 gives 2200. Any other
	 * value falls back to 800.
	 */
	private long getPrice() {
		switch (selectedPackage) {
		case 1:
			return 800;
		case 2:
			return 1500;
		case 3:
			return 2200;
		default:
			return 800;
		}
	}

	/**
	 * 构造创建订单的JSON串
	 */
	final String buildOrderJson(String appUserID, String cpPrivateInfo,
			int waresID, double price, String cpOrderid) {
		// A JSONException from put is caught and the method returns "". cpprivateinfo is added
		// only when it is neither null nor empty. waresname comes from packageIndex, not from the
		// arguments.
		JSONObject object = new JSONObject();
		String orderJson = "";
		try {
			object.put("appid", AppConstants.appId);
			object.put("waresid", waresID);
			object.put("cporderid", cpOrderid);
			object.put("appuserid", appUserID);
			object.put("price", price);
			object.put("currency", "RMB");
			object.put("waresname", getPlanName());
			if (!TextUtils.isEmpty(cpPrivateInfo)) {
				object.put("cpprivateinfo", cpPrivateInfo);
			}
			orderJson = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderJson;
	}

	/**
	 * All three rows are reset to the default colour first, so only the selected row carries its
	 * package colour. A value outside 1 to 3 leaves all three at the default.
	 */
	private void refreshPackageBackground() {
		package1Layout.setBackgroundColor(getResources().getColor(
				R.color.view_default_bg_color));
		package2Layout.setBackgroundColor(getResources().getColor(
				R.color.view_default_bg_color));
		package3Layout.setBackgroundColor(getResources().getColor(
				R.color.view_default_bg_color));

		switch (selectedPackage) {
		case 1:
			package1Layout.setBackgroundColor(getResources().getColor(
					R.color.view_package1_bg_clolor));
			break;
		case 2:
			package2Layout.setBackgroundColor(getResources().getColor(
					R.color.view_package2_bg_clolor));
			break;
		case 3:
			package3Layout.setBackgroundColor(getResources().getColor(
					R.color.view_package3_bg_clolor));
			break;
		}
	}

	/**
	 * Uses packageIndex, so the value 0 before any charge falls back to plan_1.
	 */
	private String getPlanName() {
		switch (packageIndex) {
		case 1:
			return getString(R.string.plan_1);
		case 2:
			return getString(R.string.plan_2);
		case 3:
			return getString(R.string.plan_3);
		default:
			return getString(R.string.plan_1);
		}
	}

	/**
	 * 通过支付SDK发起消费
	 */
	public void pay(Activity activity, String extra) {
		// All order values are read from fields set in the charge branch of onClick, so this must
		// run after that branch has filled them.
		KSConsumeEntity ksConsumeEntity = new KSConsumeEntity();
		ksConsumeEntity.setGoodsTitle(getPlanName());
		ksConsumeEntity.setGoodsDesc(String.valueOf(packageIndex));
		ksConsumeEntity.setGoodsOrderId(orderId);
		ksConsumeEntity.setOrderCoin(orderPrice);
		ksConsumeEntity.setNotifyUrl("http://phone.example/orderses/notify");
		NoxSDKPlatform.getInstance().noxConsume(ksConsumeEntity,
				new RechargeConsumeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.relativeLayoutPackage1:
			selectedPackage = 1;
			refreshPackageBackground();
			MobclickAgent.onEvent(getApplicationContext(), "package1");
			break;
		case R.id.relativeLayoutPackage2:
			selectedPackage = 2;
			refreshPackageBackground();
			MobclickAgent.onEvent(getApplicationContext(), "package2");
			break;
		case R.id.relativeLayoutPackage3:
			selectedPackage = 3;
			refreshPackageBackground();
			MobclickAgent.onEvent(getApplicationContext(), "package3");
			break;
		case R.id.buttonCharge:
			MobclickAgent.onEvent(getApplicationContext(), "charge_btn");
			// userInfo comes from getLatestContact in onCreate and must be non-null here.
			phoneNumber = userInfo.getPhone();
			// Millisecond time, then the phone from index 8, then four digits from
			// PhoneAppUtils.randomDigits. For example, "12345678901" gives "901" in the middle. A
			// phone shorter than 8 characters makes substring throw.
			orderId = System.currentTimeMillis()
					+ phoneNumber.substring(8)
					+ PhoneAppUtils.randomDigits(4);
			// packageIndex and orderPrice are set before the thread starts, so the runnable and
			// pay() see this order's values.
			packageIndex = selectedPackage;
			orderPrice = getPrice();
			clientNumber = String.valueOf(userInfo.getClientNumber());
			// The dialog is stored in orderingDialog and shown before the background thread
			// starts.
			orderingDialog = new LoadingDialog(RechargeActivity.this,
					this.getString(R.string.ordering));
			orderingDialog.show();
			new Thread(payRunnable).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 关闭调试模式
		MobclickAgent.setDebugMode(false);
		// 禁止默认的页面统计方式
		MobclickAgent.openActivityDurationTrack(false);
		// 更新配置
		MobclickAgent.updateOnlineConfig(this);

		setContentView(R.layout.activity_recharge);

		// Below KitKat, the spacer view is hidden. From KitKat on, the status bar is made
		// translucent, so the layout extends behind it and the spacer keeps content clear of it.
		View view = findViewById(R.id.view);

		// 根据版本号来决定显示,
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			view.setVisibility(View.GONE);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// Read once per creation, so the phone and client number used at charge time come from
		// this lookup.
		userInfo = ContactManager
				.getLatestContact(RechargeActivity.this);

		package1Layout = (RelativeLayout) findViewById(R.id.relativeLayoutPackage1);
		package2Layout = (RelativeLayout) findViewById(R.id.relativeLayoutPackage2);
		package3Layout = (RelativeLayout) findViewById(R.id.relativeLayoutPackage3);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		chargeButton = (Button) findViewById(R.id.buttonCharge);

		package1Layout.setOnClickListener(this);
		package2Layout.setOnClickListener(this);
		package3Layout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		chargeButton.setOnClickListener(this);

		refreshPackageBackground();

		// 初始化支付sdk(预加载)
		int screenType = getIntent().getIntExtra("screentype", 1);
		// 通过横竖屏判断支付方向
		int mOrientation = getResources().getConfiguration().orientation;
		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			screenType = 0;
		} else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
			screenType = 1;
		}

		// The payment library is initialised here, before any charge tap, with the
		// orientation-derived screen type.
		IAppPay.init(this, screenType, AppConstants.appId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * onPageEnd here pairs with onPageStart in onResume, since automatic page tracking is turned
	 * off in onCreate.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟页面统计
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(getApplicationContext());
	}

}
