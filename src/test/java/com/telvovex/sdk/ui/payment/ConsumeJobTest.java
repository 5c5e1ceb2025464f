/*
 * Drives the SDK's coin payment (noxConsume) from the game's call to its callback under
 * Robolectric, against the server from Host. It covers four cases in turn: a zero-coin order is
 * refused, an order the wallet can cover is paid with the code the server sent, an order short of
 * coins leads to the recharge screen and is then abandoned, and the wallet refuses an empty
 * amount. Each event the game receives is kept in one list, so each step waits for the list to
 * grow and reads the next index. opened catches the pay page the SDK starts and runs it with that
 * intent.
 */
package com.telvovex.sdk.ui.payment;

import static com.telvovex.sdk.ui.payment.PaymentJobsTest.click;
import static com.telvovex.sdk.ui.payment.PaymentJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.nox.client.entity.KSConsumeEntity;
import com.telvovex.Host;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.payment.activities.NoxChargeActivity;
import com.telvovex.sdk.ui.payment.activities.NoxPayActivity;
import com.telvovex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game pays in coins (noxConsume): its own class, since the SDK starts NoxPayActivity from the
 * context the game inited it with, which lives for one test only.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumeJobTest {

	@Test
	public void consumePaysWithTheCodeOrLeadsToRecharge() throws Exception {
		StandInServer server = Host.server();
		// init has to run first: signIn logs in through the session that init leaves in SdkHolder.
		PaymentJobsTest.init(Robolectric.buildActivity(Activity.class).setup().get());
		String uid = PaymentJobsTest.signIn("13900002001");
		// Events arrive in call order, so the steps below read indexes 0, 1 and 2 only after
		// waiting for that size.
		List<NoxEvent<KSConsumeEntity>> game = new ArrayList<NoxEvent<KSConsumeEntity>>();

		NoxSDKPlatform.getInstance().noxConsume(order("G0", 0), game::add);
		// The server's consume answers 1510 for a coin count of zero or less, and no pay page
		// opens, so nothing is waited for here.
		assertEquals(1510, game.get(0).getStatus());

		// enough coins: the code is sent, typed and the order is paid
		server.credit(uid, 500);
		NoxSDKPlatform.getInstance().noxConsume(order("G1", 300), game::add);
		ActivityController<NoxPayActivity> pay = opened();
		waitFor(() -> Host.texts(pay.get()).contains("立即消费"));
		assertTrue(Host.texts(pay.get()).contains("钱包余额：5夜神币"));
		// The code is made and kept by the server when the page asks for it, so the test reads it
		// from there.
		waitFor(() -> server.lastCode("13900002001") != null);
		((EditText) pay.get().findViewById(1048639)).setText(server.lastCode("13900002001"));
		click(pay.get(), "立即消费");
		waitFor(() -> Host.texts(pay.get()).contains("支付成功"));
		click(pay.get(), "完成");
		assertTrue(pay.get().isFinishing());
		pay.pause().stop().destroy();
		waitFor(() -> game.size() == 2);
		assertEquals(0, game.get(1).getStatus());
		assertNotNull(game.get(1).getObject().getOrderId());
		assertEquals(200, server.balance(uid));

		// too few coins: the page offers the recharge of the rest, prefilled in the box; leaving reports 1509
		NoxSDKPlatform.getInstance().noxConsume(order("G2", 1000), game::add);
		// With 200 in the wallet, the 1000 needed leaves 800 short: 8 coins on the button, and
		// chargeStill 800 with entrance 2 in the recharge intent.
		ActivityController<NoxPayActivity> topUp = opened();
		waitFor(() -> Host.texts(topUp.get()).contains("充值8夜神币，即可消费"));
		click(topUp.get(), "充值8夜神币，即可消费");
		Intent recharge = Shadows.shadowOf(topUp.get()).getNextStartedActivityForResult().intent;
		assertEquals(NoxChargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(2, recharge.getIntExtra("entrance", 0));
		assertEquals(800, recharge.getLongExtra("chargeStill", 0));
		NoxChargeActivity charge = Robolectric.buildActivity(NoxChargeActivity.class, recharge).setup().get();
		waitFor(() -> Host.texts(charge).contains("立即支付"));
		assertEquals("8", ((EditText) PaymentJobsTest.find(charge.getWindow().getDecorView(), v -> v instanceof EditText)).getText().toString());
		// the server offers no recharge options: the label and the order take the amount in the box
		List<String> page = Host.texts(charge);
		assertEquals("8元", page.get(page.indexOf("充值金额：") + 1));
		click(charge, "立即支付");
		// Result code 3 is the unpaid end. The 800 order is still placed, so the balance below
		// stays at 200.
		waitFor(() -> Shadows.shadowOf(charge).getResultCode() == 3);
		assertEquals(Arrays.asList(800L), server.rechargeOrders(uid));
		// Back does not leave at once: it shows an exit popup, and only confirming it finishes the
		// page. Leaving is then reported as 1509, with both the game's goods order id and the
		// server's order id.
		topUp.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
		PopupWindow exit = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(exit.isShowing());
		PaymentJobsTest.find(exit.getContentView(), "确认退出").performClick();
		assertTrue(topUp.get().isFinishing());
		topUp.pause().stop().destroy();
		waitFor(() -> game.size() == 3);
		assertEquals(1509, game.get(2).getStatus());
		assertEquals("G2", game.get(2).getObject().getGoodsOrderId());
		assertNotNull(game.get(2).getObject().getOrderId());
		assertEquals(200, server.balance(uid));

		// from the wallet, an untouched empty box is out of range: a toast says so and nothing is ordered
		NoxChargeActivity wallet = Robolectric.buildActivity(NoxChargeActivity.class).setup().get();
		waitFor(() -> Host.texts(wallet).contains("充值"));
		click(wallet, "充值");
		waitFor(() -> Host.texts(wallet).contains("立即支付"));
		click(wallet, "立即支付");
		Host.settle(200);
		assertTrue(PaymentJobsTest.screenTexts().contains("输入的金额必须在0.01~5000|"));
		// Still one order, the 800 from above, so the refused amount placed nothing.
		assertEquals(1, server.rechargeOrders(uid).size());
	}

	/**
	 * A consume order for the game's goods id and a coin count in hundredths; the title is fixed.
	 */
	static KSConsumeEntity order(String goodsOrderId, long coins) {
		KSConsumeEntity order = new KSConsumeEntity();
		order.setGoodsTitle("Sword");
		order.setGoodsOrderId(goodsOrderId);
		order.setOrderCoin(coins);
		return order;
	}

	/**
	 * Picks up the activity the SDK started from the application context, checks that it is
	 * NoxPayActivity, and sets it up with that same intent so its extras reach it.
	 */
	static ActivityController<NoxPayActivity> opened() throws Exception {
		waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NoxPayActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(NoxPayActivity.class, next).setup();
	}
}
