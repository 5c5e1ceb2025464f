package com.telvovex.sdk.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSRechargeEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.Host;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.request.DealLogRequest;
import com.telvovex.sdk.ui.entry.EntryWindowManager;
import com.telvovex.sdk.ui.entry.view.LeftNavBar;
import com.telvovex.sdk.ui.payment.activities.NoxChargeActivity;
import com.telvovex.sdk.ui.payment.activities.NoxDownloadActivity;
import com.telvovex.standin.StandInServer;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * The SDK's wallet, recharge, deal log and QR jobs, from the user's click or the caller's call,
 * against the stand-in server and the billing stand-ins (which answer unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
	static StandInServer server;
	static SdkFacade sdk;
	static int accounts;
	String uid;

	/** Inits the SDK once per class (with the server's recharge rules), then signs a fresh account in. */
	@Before
	public void signIn() throws Exception {
		if (sdk == null) {
			server = Host.server();
			server.addRule(1000, 100, 1);
			server.addRule(5000, 800, 1);
			server.addRule(600000, 0, 1);
			server.setActiveRule("money / 10");
			sdk = init(Robolectric.buildActivity(Activity.class).setup().get());
		}
		uid = signIn("1390000" + (1000 + ++accounts));
	}

	/** NoxSDKPlatform.init with the app's ids, as the game calls it; the SDK's session. */
	static SdkFacade init(Activity game) throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		KSAppEntity app = new KSAppEntity();
		app.setAppId(Host.APP_ID);
		app.setAppKey(Host.APP_KEY);
		final int[] status = new int[1];
		NoxSDKPlatform.init(app, game, e -> status[0] = e.getStatus());
		waitFor(() -> status[0] == 1005);
		return SdkHolder.getInstance().getSession();
	}

	/** A new account, signed in through the SDK's own login call; its uid. */
	static String signIn(String phone) throws Exception {
		String uid = Host.server().addAccount(phone, "secret11");
		KSUserEntity user = new KSUserEntity();
		user.setUserName(phone);
		user.setPassword("secret11");
		final int[] status = { -1 };
		SdkHolder.getInstance().getSession().login(user, false, e -> status[0] = e.getStatus());
		waitFor(() -> status[0] == 0);
		return uid;
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 600 && !done.call(); i++) {
			Host.settle(20);
		}
		assertTrue(done.call());
	}

	/** The float nav, shown, takes a click on one of its buttons (wallet 1048607, QR 1048608). */
	static <T extends Activity> ActivityController<T> clickNav(int button, Class<T> opens) {
		Context app = RuntimeEnvironment.getApplication();
		EntryWindowManager.getInstance().init(app);
		EntryWindowManager.getInstance().setState(6);
		new LeftNavBar(app).findViewById(button).performClick();
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(opens.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(opens, next).create();
	}

	static <T extends Activity> T shown(ActivityController<T> activity) {
		return activity.start().resume().visible().get();
	}

	static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		// a label passes the tap on to the cell it sits in
		(view.isClickable() ? view : (View) view.getParent()).performClick();
	}

	static View find(View view, String text) {
		return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	static View find(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of every window on screen, the SDK's toast windows included. */
	static String screenTexts() {
		ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		StringBuilder out = new StringBuilder();
		for (View view : windows.getViews()) {
			collect(view, out);
		}
		return out.toString();
	}

	static void collect(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown()) {
			out.append(((TextView) view).getText()).append('|');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** Starts a recharge through the SDK's call from the charge screen; [0] becomes the caller's status. */
	int[] recharge(NoxChargeActivity charge, KSRechargeEntity order) {
		final int[] status = { -1 };
		sdk.startRecharge(charge, order, e -> status[0] = e.getStatus());
		return status;
	}

	static int outcome(int[] status) throws Exception {
		waitFor(() -> status[0] != -1);
		return status[0];
	}

	/** The host runs the screen the UnionPay control started and hands its answer back. */
	static void answerPayScreen(NoxChargeActivity charge) throws Exception {
		waitFor(() -> Shadows.shadowOf(charge).peekNextStartedActivityForResult() != null);
		Intent screen = Shadows.shadowOf(charge).getNextStartedActivityForResult().intent;
		Activity pay = Robolectric.buildActivity(PayActivity.class, screen).setup().get();
		Shadows.shadowOf(charge).receiveResult(screen, Shadows.shadowOf(pay).getResultCode(), Shadows.shadowOf(pay).getResultIntent());
	}

	/** The charge screen a recharge runs from, with no page of its own. */
	static NoxChargeActivity chargeScreen() {
		return Robolectric.buildActivity(NoxChargeActivity.class, new Intent().putExtra("entrance", 0)).setup().get();
	}

	static KSRechargeEntity order(int payedType, long money) {
		KSRechargeEntity order = new KSRechargeEntity();
		order.setPayedType(payedType);
		order.setOrderMoney(money);
		return order;
	}

	@Test
	public void walletShowsTheBalanceTheServerHolds() throws Exception {
		server.credit(uid, 1250);
		ActivityController<NoxChargeActivity> opening = clickNav(1048607, NoxChargeActivity.class);
		assertEquals(Arrays.asList("星河钱包", "努力加载中..."), Host.texts(opening.get()));
		NoxChargeActivity wallet = shown(opening);
		waitFor(() -> Host.texts(wallet).contains("钱包余额"));
		assertEquals("12.5", Host.texts(wallet).get(2));
	}

	@Test
	public void rechargeListsTheServersAmountsAndEndsUnpaid() throws Exception {
		NoxChargeActivity wallet = shown(clickNav(1048607, NoxChargeActivity.class));
		waitFor(() -> Host.texts(wallet).contains("充值"));
		click(wallet, "充值");
		waitFor(() -> Host.texts(wallet).contains("立即支付"));
		assertEquals(Arrays.asList("10元", "送1示例币", "50元", "送8示例币", "6000元", "送0示例币"), Host.texts(wallet).subList(2, 8));
		click(wallet, "50元");
		List<String> page = Host.texts(wallet);
		assertEquals("50元", page.get(page.indexOf("充值金额：") + 1));
		click(wallet, "立即支付");
		// iapppay answers cancelled: the user is back on the recharge page and nothing was paid
		waitFor(() -> Shadows.shadowOf(wallet).getResultCode() == 3);
		assertTrue(Host.texts(wallet).contains("立即支付"));
		assertFalse(screenTexts().contains("充值成功"));
		assertEquals(0, server.balance(uid));
	}

	@Test
	public void payChannelsReportTheirUnpaidAnswer() throws Exception {
		NoxChargeActivity charge = chargeScreen();
		KSRechargeEntity iapppay = order(11, 1000);
		assertEquals(1604, outcome(recharge(charge, iapppay)));
		assertNotNull(iapppay.getOrderId());
		// the Alipay merchant key here cannot sign an order, so Alipay fails
		assertEquals(1611, outcome(recharge(charge, order(12, 1000))));
		int[] unionPay = recharge(charge, order(14, 1000));
		answerPayScreen(charge);
		assertEquals(1604, outcome(unionPay));
		assertEquals(0, server.balance(uid));
	}

	@Test
	public void theCallersCodeRequestIsAnswered() throws Exception {
		final int[] status = { -1 };
		sdk.sendVerifyCode(e -> status[0] = e.getStatus());
		assertEquals(0, outcome(status));
	}

	@Test
	public void orderQueryMapsThePayedStatus() throws Exception {
		NoxChargeActivity charge = chargeScreen();
		UPPayAssistEx.setPayResult("success");
		try {
			// the order stays unpaid: the query gives up after its third try
			int[] pending = recharge(charge, order(14, 1000));
			answerPayScreen(charge);
			assertEquals(1615, outcome(pending));
			// the server has the order failed (payedStatus 3): failed, never success
			KSRechargeEntity refused = order(14, 1000);
			int[] failed = recharge(charge, refused);
			answerPayScreen(charge);
			server.markFailed(refused.getOrderId());
			assertEquals(1611, outcome(failed));
			assertEquals(0, server.balance(uid));
			// paid (payedStatus 2): success, with the coins and the gift of the 10 yuan option
			KSRechargeEntity bought = order(14, 1000);
			int[] paid = recharge(charge, bought);
			answerPayScreen(charge);
			server.markPaid(bought.getOrderId());
			assertEquals(0, outcome(paid));
			assertEquals(1100, server.balance(uid));
		} finally {
			UPPayAssistEx.setPayResult("cancel");
		}
	}

	@Test
	public void dealLogListsTheServersDealsPagedFromTheDatabase() throws Exception {
		NoxChargeActivity empty = shown(clickNav(1048607, NoxChargeActivity.class));
		waitFor(() -> Host.texts(empty).contains("交易记录"));
		click(empty, "交易记录");
		waitFor(() -> Host.texts(empty).contains("暂无交易记录"));

		for (int i = 1; i <= 11; i++) {
			server.credit(uid, 100 * i);
		}
		NoxChargeActivity wallet = shown(clickNav(1048607, NoxChargeActivity.class));
		waitFor(() -> Host.texts(wallet).contains("交易记录"));
		click(wallet, "交易记录");
		waitFor(() -> find(wallet.getWindow().getDecorView(), v -> v instanceof ListView) != null);
		ListView list = (ListView) find(wallet.getWindow().getDecorView(), v -> v instanceof ListView);
		// page 1 of the history table: the newest 10 (and the list's footer)
		assertEquals(11, list.getAdapter().getCount());
		assertNotNull(find(list.getAdapter().getView(0, null, list), "+11星河币"));
		DealLogRequest stored = new DealLogRequest();
		stored.setPage(1);
		stored.setPageSize(20);
		assertEquals(11, sdk.queryDealLog(stored).getTotalCount());

		// scrolled to its end and pulled up, the list loads page 2 from the database
		list.setSelection(list.getCount() - 1);
		Host.settle(100);
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
		assertEquals(12, list.getAdapter().getCount());
		assertNotNull(find(list.getAdapter().getView(10, null, list), "+1星河币"));
	}

	@Test
	public void qrPageDrawsTheCodeTheServerReturns() throws Exception {
		NoxDownloadActivity download = shown(clickNav(1048608, NoxDownloadActivity.class));
		waitFor(() -> Host.texts(download).contains("手机扫描二维码下载游戏"));
		Bitmap qr = ((BitmapDrawable) ((ImageView) find(download.getWindow().getDecorView(),
				v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals(server.getBaseUrl() + "/games/download?packageName=" + download.getPackageName(), code);

		server.setQrError(1);
		try {
			NoxDownloadActivity failed = shown(clickNav(1048608, NoxDownloadActivity.class));
			waitFor(() -> Host.texts(failed).contains("暂无数据"));
		} finally {
			server.setQrError(0);
		}
	}

	@Test
	public void amountLimitsAndGiftRule() throws Exception {
		NoxChargeActivity charge = Robolectric.buildActivity(NoxChargeActivity.class, new Intent().putExtra("entrance", 2)).setup().get();
		waitFor(() -> Host.texts(charge).contains("立即支付"));
		assertTrue(Host.texts(charge).contains("0.01~5000"));
		// 6000 yuan is over the single recharge limit: a toast says so and nothing is ordered
		click(charge, "6000元");
		click(charge, "立即支付");
		Host.settle(200);
		assertTrue(screenTexts(), screenTexts().contains("输入的金额必须在0.01~5000|"));
		assertFalse(Host.texts(charge).contains("订单处理中..."));
		// the app's active rule (money / 10), loaded with the page, gives the gift of a typed amount
		waitFor(() -> sdk.calculateGift(2000) == 200);
		// typed key by key, 24.68 yuan shows its gift; letters and a third decimal are refused
		EditText box = (EditText) find(charge.getWindow().getDecorView(), v -> v instanceof EditText);
		for (char key : "24.68abc9".toCharArray()) {
			box.getText().append(String.valueOf(key));
		}
		assertEquals("24.68", box.getText().toString());
		assertTrue(Host.texts(charge).contains("送2.46夜神币"));
	}
}
