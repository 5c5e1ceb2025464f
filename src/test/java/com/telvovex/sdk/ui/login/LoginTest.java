package com.telvovex.sdk.ui.login;

import static com.telvovex.sdk.GameHost.pass;
import static com.telvovex.sdk.GameHost.shows;
import static com.telvovex.sdk.GameHost.tap;
import static com.telvovex.sdk.GameHost.type;
import static com.telvovex.sdk.GameHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.Host;
import com.telvovex.sdk.GameHost;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.ui.config.SdkConstants;
import com.telvovex.sdk.ui.entry.service.FloatWindowService;
import com.telvovex.sdk.ui.login.activities.NoxBeforeLoginActivity;
import com.telvovex.sdk.ui.login.activities.NoxLoginActivity;
import com.telvovex.sdk.ui.util.Messages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The SDK's sign-in screens as the game and its player meet them: login, auto-login, quick
 * register, find password and bind phone, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginScreen() throws Exception {
		String uid = Host.server().addAccount("13800000001", "secret1");
		GameHost game = GameHost.start();
		// Per initRules, 1005 is the status of an init that succeeds.
		assertEquals(1005, game.init());

		game.sdk().noxLogin(game.listener(OnLoginListener.class));
		NoxLoginActivity login = game.follow(NoxLoginActivity.class);
		// The account field refuses text that is neither a phone number nor an email, and also
		// refuses an empty value.
		type(login, "手机号/邮箱", "player");
		type(login, "密码", "secret1");
		tap(login, "登录");
		assertTrue(shows("手机号或邮箱格式输入错误"));
		type(login, "手机号/邮箱", "");
		tap(login, "登录");
		assertTrue(shows("手机号或邮箱格式输入错误"));
		type(login, "手机号/邮箱", "13800000001");
		// Five characters fall below the 6-64 password length range.
		type(login, "密码", "12345");
		tap(login, "登录");
		assertTrue(shows("密码长度必须为6-64"));
		type(login, "密码", "wrong12");
		tap(login, "登录");
		assertTrue(shows("用户名或密码输入错误！"));
		// None of the failed attempts reached the listener: only the init event is there.
		assertEquals(1, game.events.size());

		type(login, "密码", "secret1");
		tap(login, "登录");
		NoxEvent<?> done = game.told(1);
		assertEquals(0, done.getStatus());
		assertEquals(uid, ((KSUserEntity) done.getObject()).getUid());
		assertNotNull(((KSUserEntity) done.getObject()).getAccessToken());
		// After success the login screen finishes itself and the float entry service is running.
		assertTrue(until(() -> login.isFinishing()));
		assertNotNull(game.startService(FloatWindowService.class));
	}

	@Test
	public void autoLogin() throws Exception {
		String uid = Host.server().addAccount("13800000002", "secret2");
		GameHost game = GameHost.start();
		game.init();
		// The true flag is the only difference from the sign-ins elsewhere, and the next launch
		// below is signed in automatically.
		game.signIn("13800000002", "secret2", true);

		// A fresh GameHost goes through NoxBeforeLoginActivity, which signs in without showing the
		// form.
		game = GameHost.start();
		game.init();
		game.sdk().noxLogin(game.listener(OnLoginListener.class));
		NoxBeforeLoginActivity before = game.follow(NoxBeforeLoginActivity.class);
		assertTrue(shows("13800000002自动登录成功"));
		assertEquals(0, game.told(1).getStatus());
		assertEquals(uid, ((KSUserEntity) game.events.get(1).getObject()).getUid());
		assertTrue(until(() -> before.isFinishing()));

		// Re-adding the account with another password makes the stored sign-in stale. The
		// before-login screen then hands over to the login form, and no login event is sent.
		Host.server().addAccount("13800000002", "changed");
		game = GameHost.start();
		game.init();
		game.sdk().noxLogin(game.listener(OnLoginListener.class));
		assertNotNull(game.follow(NoxBeforeLoginActivity.class));
		assertNotNull(game.follow(NoxLoginActivity.class));
		assertEquals(1, game.events.size());
	}

	@Test
	public void quickRegister() throws Exception {
		GameHost game = GameHost.start();
		game.init();
		game.sdk().noxLogin(game.listener(OnLoginListener.class));
		NoxLoginActivity login = game.follow(NoxLoginActivity.class);
		tap(login, "注册");
		tap(login, "《示例用户服务协议》");
		assertTrue(shows(SdkConstants.userAgreement));
		// The back key leaves the agreement text so that the register form can be filled.
		login.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		type(login, "请输入手机号", "13800000003");
		tap(login, "下一步");
		assertTrue(shows("已经向您的手机 13800000003 发送验证码"));
		type(login, "请输入验证码", Host.server().lastCode("13800000003"));
		// The new-password field is found by the label text in Messages.lengthRange.
		type(login, Messages.lengthRange, "secret3");
		tap(login, "完成");
		assertTrue(shows("注册成功，请重新登录"));
		// After registering, the new number is shown again on the login screen.
		assertTrue(shows("13800000003"));
		type(login, "密码", "secret3");
		tap(login, "登录");
		assertEquals(0, game.told(1).getStatus());
	}

	@Test
	public void findPassword() throws Exception {
		Host.server().addAccount("13800000004", "secret4");
		GameHost game = GameHost.start();
		game.init();
		game.sdk().noxLogin(game.listener(OnLoginListener.class));
		NoxLoginActivity login = game.follow(NoxLoginActivity.class);
		tap(login, "找回密码");
		type(login, "请输入手机号", "13900000000");
		tap(login, "下一步");
		// An unregistered number gets an error instead of a code.
		assertTrue(shows("输入的手机号未注册账号！"));
		type(login, "请输入手机号", "13800000004");
		tap(login, "下一步");
		assertTrue(shows("已经向您的手机 13800000004 发送验证码"));
		type(login, "请输入验证码", Host.server().lastCode("13800000004"));
		// Here the password field is found by Messages.lengthRangeLabel rather than lengthRange.
		type(login, Messages.lengthRangeLabel, "newpass4");
		tap(login, "完成");
		assertTrue(shows("密码修改成功，请重新登录"));
		assertTrue(shows("13800000004"));
		type(login, "密码", "newpass4");
		tap(login, "登录");
		assertEquals(0, game.told(1).getStatus());
	}

	@Test
	public void bindPhone() throws Exception {
		Host.server().addAccount("player.5+sdk@mail.example-games.com", "secret5");
		GameHost game = GameHost.start();
		game.init();
		// The account is email-only, so it has no phone to begin with.
		game.signIn("player.5+sdk@mail.example-games.com", "secret5", false);
		// n marks where the bind events start, after the events that init and sign-in have added.
		int n = game.events.size();
		game.sdk().noxBindTel(game.activity, game.listener(OnBindTelListener.class));
		assertTrue(shows("绑定手机"));
		// The bind form is a dialog, so its fields are searched in the dialog's decor view.
		Dialog bind = ShadowDialog.getLatestDialog();
		View form = bind.getWindow().getDecorView();
		type(form, "请输入手机号", "13800000005");
		tap(form, "发送验证码");
		// The code is sent asynchronously, so the test waits until the server holds one.
		assertTrue(until(() -> Host.server().lastCode("13800000005") != null));
		type(form, "请输入验证码", Host.server().lastCode("13800000005"));
		tap(form, "完成");
		assertEquals(0, game.told(n).getStatus());
		assertTrue(until(() -> !bind.isShowing()));
		game.sdk().noxUserProfile(game.listener(OnUserProfileListener.class));
		KSUserEntity profile = (KSUserEntity) game.told(n + 1).getObject();
		assertEquals("13800000005", profile.getTelephone());
		// Binding adds the phone number and keeps the email.
		assertEquals("player.5+sdk@mail.example-games.com", profile.getEmail());

		game.sdk().noxBindTel(game.activity, game.listener(OnBindTelListener.class));
		// A second bind request on an account that already has a phone is answered with 1142
		// straight away, and no new dialog opens.
		assertEquals(1142, game.told(n + 2).getStatus());
		assertFalse(ShadowDialog.getLatestDialog() != bind);
	}

	@Test
	public void loginRules() throws Exception {
		String uid = Host.server().addAccount("13800000006", "secret6");
		GameHost game = GameHost.start();
		game.init();
		game.signIn("13800000006", "secret6", false);
		// noxLogin while already signed in returns the current user as event 2 and opens no
		// screen.
		game.sdk().noxLogin(game.listener(OnLoginListener.class));
		assertEquals(0, game.told(2).getStatus());
		assertEquals(uid, ((KSUserEntity) game.events.get(2).getObject()).getUid());
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(game.sdk().isLogined());
		// a check that cannot reach the server leaves the sign-in as it was
		String server = System.getProperty("telvovex.server");
		// Port 1 on localhost makes this isLogined check fail to connect; the property is restored
		// before the next check.
		System.setProperty("telvovex.server", "http://127.0.0.1:1");
		game.sdk().isLogined();
		System.setProperty("telvovex.server", server);
		// The failed check did not sign the user out.
		assertTrue(game.sdk().isLogined());

		// A new GameHost opens the login form; backing out of it reports 1116 and closes the
		// screen.
		game = GameHost.start();
		game.init();
		game.sdk().noxLogin(game.listener(OnLoginListener.class));
		NoxLoginActivity login = game.follow(NoxLoginActivity.class);
		assertNotNull(login);
		login.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1116, game.told(1).getStatus());
		assertTrue(login.isFinishing());
	}

	@Test
	public void initRules() throws Exception {
		GameHost game = GameHost.start();
		KSAppEntity app = new KSAppEntity();
		app.setAppId(Host.APP_ID);
		app.setAppKey(Host.APP_KEY);
		// a first init that cannot set the SDK up (no context) leaves nothing half made behind
		try {
			// With a null context this init throws, and the exception is swallowed; the init after
			// it must still work from scratch.
			NoxSDKPlatform.init(app, null, null);
		} catch (RuntimeException expected) {
		}
		NoxSDKPlatform.init(app, game.activity, game.listener(OnInitListener.class));
		assertFalse(game.sdk().isLogined());
		// a second init while the first runs is told so; the first still ends in success
		SdkHolder.getInstance().getSession().init(app, game.listener(OnInitListener.class));
		assertEquals(1004, game.told(0).getStatus());
		assertEquals(1005, game.told(1).getStatus());
	}

	@Test
	public void registerRules() throws Exception {
		Host.server().addAccount("13800000007", "secret7");
		GameHost game = GameHost.start();
		game.init();
		game.sdk().noxLogin(game.listener(OnLoginListener.class));
		NoxLoginActivity login = game.follow(NoxLoginActivity.class);
		tap(login, "注册");
		type(login, "请输入手机号", "13800000007");
		// The agreement box starts ticked: this tap unticks it so Next is refused, and the next
		// tap ticks it again.
		tap(login, "我同意并遵守");
		tap(login, "下一步");
		assertTrue(shows("用户协议需要勾选以表示同意"));
		tap(login, "我同意并遵守");
		tap(login, "下一步");
		// A number that is already registered is refused.
		assertTrue(shows("输入的手机号已注册！"));

		type(login, "请输入手机号", "13800000008");
		tap(login, "下一步");
		assertTrue(shows("已经向您的手机 13800000008 发送验证码"));
		String sent = Host.server().lastCode("13800000008");
		// Typing whichever of two codes differs from the sent one ensures that the code is wrong.
		type(login, "请输入验证码", sent.equals("123456") ? "654321" : "123456");
		type(login, Messages.lengthRange, "secret8");
		tap(login, "完成");
		assertTrue(shows("验证码输入错误，请重新输入！"));
		// Runs the main looper 60 seconds ahead before asking for another code.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		tap(login, "发送验证码");
		// A resend leaves a different code on the server.
		assertTrue(until(() -> !sent.equals(Host.server().lastCode("13800000008"))));
	}

	@Test
	public void bindPhoneRules() throws Exception {
		Host.server().addAccount("13800000009", "secret9");
		Host.server().addAccount("player10@example.com", "secret10");
		GameHost game = GameHost.start();
		game.init();
		game.signIn("player10@example.com", "secret10", false);
		game.sdk().noxBindTel(game.activity, game.listener(OnBindTelListener.class));
		assertTrue(shows("绑定手机"));
		Dialog bind = ShadowDialog.getLatestDialog();
		View form = bind.getWindow().getDecorView();
		type(form, "请输入手机号", "13800000009");
		tap(form, "发送验证码");
		assertTrue(until(() -> Host.server().lastCode("13800000009") != null));
		type(form, "请输入验证码", Host.server().lastCode("13800000009"));
		tap(form, "完成");
		// A phone number already bound to the other account is refused.
		assertTrue(shows("输入的手机号已被其他账号绑定！"));
		type(form, "请输入手机号", "13800000010");
		// 123456 was never sent to this number, and the server answers that the code has expired.
		type(form, "请输入验证码", "123456");
		tap(form, "完成");
		assertTrue(shows("输入的验证码已过期，请重新输入！"));

		// The back key, sent as a down and then an up, cancels the dialog, and the cancel is
		// reported as 1145 in event 2.
		bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1145, game.told(2).getStatus());
		assertTrue(until(() -> !bind.isShowing()));
		// Exactly three events exist: init, sign-in and the cancel. The refused binds added none.
		assertEquals(3, game.events.size());
	}
}
