package com.telvovex.app.phone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.telvovex.Host;
import com.telvovex.app.phone.activity.RechargeActivity;
import com.telvovex.sdk.ui.payment.activities.NoxPayActivity;
import com.telvovex.standin.StandInServer;
import com.nox.client.entity.KSConsumeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Recharge from the My tab: the order goes to the phone service and is paid through the SDK's pay
 * screen. A class of its own: the SDK starts its screens through the context it was first given,
 * which only the first test of a JVM can see.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void rechargeOrdersAndConsumesThroughTheSdk() throws Exception {
		StandInServer server = Host.server();
		String uid = server.addAccount("13900000206", "secret1");
		PhoneActivity phone = Host.signIn("13900000206", "secret1");
		MyTabTest.myTab(phone).findViewById(R.id.relativeLayoutSurplusTime).performClick();
		RechargeActivity recharge = MyTabTest.open(phone, RechargeActivity.class);
		recharge.findViewById(R.id.relativeLayoutPackage2).performClick();
		recharge.findViewById(R.id.buttonCharge).performClick();
		Host.settle(800);
		ActivityController<NoxPayActivity> pay = payScreen();
		KSConsumeEntity consume = (KSConsumeEntity) pay.getIntent().getSerializableExtra("KSConsumeEntity");
		assertEquals(Long.valueOf(1500), consume.getOrderCoin());
		Map<String, Object> order = server.phoneOrder(consume.getGoodsOrderId());
		assertEquals("13900000206", order.get("appuserid"));
		assertEquals(phone.getString(R.string.plan_2), order.get("waresname"));
		assertEquals(1500.0, ((Number) order.get("price")).doubleValue(), 0);
		// no coins: the user leaves the SDK's pay screen unpaid
		pay.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MyTabTest.click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确认退出");
		pay.pause().stop().destroy();
		Host.settle(300);
		assertEquals("您取消了购买", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.balance(uid));

		server.credit(uid, 2000);
		server.setSurplusTime(uid, 90);
		recharge.findViewById(R.id.buttonCharge).performClick();
		Host.settle(800);
		pay = payScreen();
		for (View field : pay.get().getWindow().getDecorView().getTouchables()) {
			if (field instanceof EditText) {
				((EditText) field).setText(server.lastCode("13900000206"));
			}
		}
		MyTabTest.click(pay.get().getWindow().getDecorView(), "立即消费");
		Host.settle(1000);
		MyTabTest.click(pay.get().getWindow().getDecorView(), "完成");
		pay.pause().stop().destroy();
		Host.settle(1000);
		assertEquals("成功购买", ShadowToast.getTextOfLatestToast());
		assertEquals(500, server.balance(uid));
		recharge.finish();
		phone.findViewById(R.id.buttom_dail).performClick();
		assertEquals("90", MyTabTest.text(MyTabTest.myTab(phone), R.id.textViewSurplusTime));
	}

	/** Opens the SDK's pay screen the app asked for and lets it load. */
	private static ActivityController<NoxPayActivity> payScreen() throws Exception {
		Intent pay = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NoxPayActivity.class.getName(), pay.getComponent().getClassName());
		ActivityController<NoxPayActivity> screen = Robolectric.buildActivity(NoxPayActivity.class, pay).setup();
		Host.settle(1500);
		return screen;
	}
}
