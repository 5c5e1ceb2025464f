package com.telvovex.sdk.plugin;

import static com.telvovex.sdk.GameHost.tap;
import static com.telvovex.sdk.GameHost.type;
import static com.telvovex.sdk.GameHost.until;

import com.telvovex.Host;
import com.telvovex.sdk.GameHost;
import com.telvovex.sdk.ui.login.activities.NoxLoginActivity;
import com.telvovex.sdk.ui.payment.activities.NoxPayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * What the player does on the SDK's screens while the game waits: signs in on the login screen and
 * pays with the code the server texted.
 */
final class Player {
	private Player() {
	}

	static void signIn(String phone, String password) throws Exception {
		NoxLoginActivity login = new GameHost().follow(NoxLoginActivity.class);
		type(login, "手机号/邮箱", phone);
		type(login, "密码", password);
		tap(login, "登录");
	}

	static void pay(String phone) throws Exception {
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		until(() -> app.peekNextStartedActivity() != null);
		ActivityController<NoxPayActivity> pay = Robolectric.buildActivity(NoxPayActivity.class, app.getNextStartedActivity()).setup();
		until(() -> Host.server().lastCode(phone) != null && Host.texts(pay.get()).contains("立即消费"));
		type(pay.get(), "请输入验证码", Host.server().lastCode(phone));
		tap(pay.get(), "立即消费");
		until(() -> Host.texts(pay.get()).contains("完成"));
		tap(pay.get(), "完成");
		// the system destroys the finished screen
		pay.pause().stop().destroy();
	}
}
