/*
 * Drives the Cocos2d-x bridge through init, login, isLogined, consume and logout, and checks the
 * rows recorded in Cocos2dxActivity.nativeCalls. Each row starts with the callback name and the
 * status. The test reads rows by index as they pile up: it uses until to wait for the asynchronous
 * ones and removes the early login row so that later indexes start at zero. The account is
 * credited 500 so that the 100-unit purchase can be checked as a balance of 400.
 */
package com.telvovex.sdk.plugin;

import static com.telvovex.sdk.GameHost.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telvovex.Host;
import com.telvovex.sdk.plugin.cocos2dx.NoxSDKCocos2dx;
import com.telvovex.standin.StandInServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge's results reach the game's native side, the stand-in's JNI library, which records
 * them. Robolectric instruments only the framework's packages, so the bridge's natives stay native.
 */
@RunWith(RobolectricTestRunner.class)
public class NoxSDKCocos2dxTest {
	private final List<String[]> calls = Cocos2dxActivity.nativeCalls;

	@Test
	public void gameSignsInPaysAndSignsOutThroughItsNativeSide() throws Exception {
		StandInServer server = Host.server();
		String uid = server.addAccount("13800000002", "secret2");
		server.credit(uid, 500);
		Cocos2dxActivity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		List<Integer> inits = new ArrayList<Integer>();

		NoxSDKCocos2dx.init(game, Host.APP_ID, Host.APP_KEY, event -> inits.add(event.getStatus()));
		// a login while init runs hears that it is under way
		NoxSDKCocos2dx.login();
		// The row is read at once, without until, so the early login must be answered during the
		// call itself while init is still running.
		assertEquals("loginFinish 1004", calls.get(0)[0] + " " + calls.get(0)[1]);
		// Dropping the row makes the real login's reply index 0.
		calls.remove(0);
		until(() -> !inits.isEmpty());
		assertEquals(Integer.valueOf(1005), inits.get(0));

		NoxSDKCocos2dx.login();
		Player.signIn("13800000002", "secret2");
		// The sign-in reply row has its status at index 1 and the uid at index 3.
		until(() -> calls.size() == 1);
		assertEquals("loginFinish 0", calls.get(0)[0] + " " + calls.get(0)[1]);
		assertEquals(uid, calls.get(0)[3]);
		NoxSDKCocos2dx.isLogined();
		// isLogined is answered synchronously as row 1, carrying only the name and the status.
		assertArrayEquals(new String[] { "isLoginedFinish", "0" }, calls.get(1));

		NoxSDKCocos2dx.consume("Sword", "a sword", "g-2", "p", 100, "http://127.0.0.1/notify");
		Player.pay("13800000002");
		until(() -> calls.size() == 3);
		String[] consume = calls.get(2);
		// Consume rows carry the status at 1, the game's order id at 4 and the amount at 5; index
		// 3 is only checked to be present.
		assertEquals("consumeFinish 0 g-2 100", consume[0] + " " + consume[1] + " " + consume[4] + " " + consume[5]);
		assertNotNull(consume[3]);
		// 500 credited minus the 100 paid gives 400.
		assertEquals(400, server.balance(uid));

		NoxSDKCocos2dx.logout();
		until(() -> calls.size() == 4);
		assertEquals("logoutFinish 0", calls.get(3)[0] + " " + calls.get(3)[1]);
		NoxSDKCocos2dx.isLogined();
		// After logout the same query no longer answers 0.
		assertArrayEquals(new String[] { "isLoginedFinish", "136" }, calls.get(4));
	}
}
