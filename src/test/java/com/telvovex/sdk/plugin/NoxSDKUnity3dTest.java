/*
 * Drives NoxSDKUnity3d through init, login, isLogined, consume and logout, and checks the messages
 * captured in UnityPlayer.sentMessages. Each message holds the object name, the method name and a
 * payload whose fields are joined by '|', so the test splits the payload to read the status first
 * and the uid or order fields after it. Indexes keep growing from step to step; only the logout
 * reply from the init phase is removed. Each registerLogout call adds one more receiver of
 * logoutFinish, which is why the final logout yields two messages.
 */
package com.telvovex.sdk.plugin;

import static com.telvovex.sdk.GameHost.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telvovex.Host;
import com.telvovex.sdk.plugin.unity3d.NoxSDKUnity3d;
import com.telvovex.standin.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A Unity game's calls on the bridge and the messages UnitySendMessage takes back to its objects. */
@RunWith(RobolectricTestRunner.class)
public class NoxSDKUnity3dTest {
	/**
	 * This capture list is static; the indexes below assume that it starts empty.
	 */
	private final List<String[]> sent = UnityPlayer.sentMessages;

	@Test
	public void gameInitsSignsInPaysAndSignsOut() throws Exception {
		StandInServer server = Host.server();
		String uid = server.addAccount("13800000001", "secret1");
		server.credit(uid, 500);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		NoxSDKUnity3d unity = NoxSDKUnity3d.getInstance();

		unity.init("Game", Host.APP_ID, Host.APP_KEY, game, null);
		// while init runs: a logout is answered with its state, a logout listener waits for it
		unity.registerLogout("Game");
		unity.noxLogout("Game");
		// Two messages arrive: the logout reply and initFinish. The logout reply comes first.
		until(() -> sent.size() == 2);
		// Removing the logout reply makes initFinish index 0; that payload has nothing after the
		// status.
		assertArrayEquals(new String[] { "Game", "logoutFinish", "1004|" }, sent.remove(0));
		assertEquals("initFinish", sent.get(0)[1]);
		assertEquals("1005", sent.get(0)[2].split("\\|")[0]);

		unity.noxLogin("Game");
		Player.signIn("13800000001", "secret1");
		// Size 2 means initFinish plus loginFinish.
		until(() -> sent.size() == 2);
		String[] login = sent.get(1)[2].split("\\|");
		assertEquals("loginFinish", sent.get(1)[1]);
		assertEquals("0", login[0]);
		assertEquals(uid, login[1]);
		unity.isLogined("Game");
		// The isLogined payload is a bare status with no '|' part: 1 while signed in here, and 2
		// after logout below.
		assertArrayEquals(new String[] { "Game", "isLoginedFinish", "1" }, sent.get(2));

		unity.noxConsume("Game", "Sword", "g-1", "a sword", "p", 100, "http://127.0.0.1/notify");
		Player.pay("13800000001");
		until(() -> sent.size() == 4);
		String[] consume = sent.get(3)[2].split("\\|");
		assertEquals("consumeFinish", sent.get(3)[1]);
		// Payload fields: 0 is the status, 2 the order id, 3 the amount, and 4 a trailing value
		// expected to be 2. Field 1 is not checked.
		assertEquals("0 g-1 100 2", consume[0] + " " + consume[2] + " " + consume[3] + " " + consume[4]);
		assertEquals(400, server.balance(uid));

		// the listener registered for logouts hears this one too
		unity.registerLogout("Game");
		// With the listener registered during init and this second registration, one logout
		// produces two identical logoutFinish messages, at indexes 4 and 5.
		unity.noxLogout("Game");
		until(() -> sent.size() == 6);
		assertArrayEquals(new String[] { "Game", "logoutFinish", "0|" + uid }, sent.get(4));
		assertArrayEquals(new String[] { "Game", "logoutFinish", "0|" + uid }, sent.get(5));
		unity.isLogined("Game");
		// After logout the bare status is 2, unlike the 1 seen while signed in.
		assertEquals("2", sent.get(6)[2]);
	}
}
