package com.telvovex.sdk.plugin;

import static com.telvovex.sdk.GameHost.until;

import android.app.Activity;

import com.telvovex.Host;
import com.telvovex.sdk.plugin.cocos2dx.NoxSDKCocos2dx;
import com.telvovex.sdk.plugin.unity3d.NoxSDKUnity3d;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The README's engine example: the calls a Unity3d game and a Cocos2d-x game make on the SDK's
 * bridges, printing what comes back to each game. Player does the player's part on the SDK screens.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEngines {
	@Test
	public void unityThenCocos() throws Exception {
		String uid = Host.server().addAccount("13800000009", "secret9");
		// The 1000 credited covers both 100-unit purchases made below, one per engine.
		Host.server().credit(uid, 1000);

		NoxSDKUnity3d unity = NoxSDKUnity3d.getInstance();
		// Every Unity reply is addressed to the object named here, "Game", as the first field of
		// each message.
		unity.init("Game", Host.APP_ID, Host.APP_KEY, Robolectric.buildActivity(Activity.class).setup().get(), null);
		print("Unity", UnityPlayer.sentMessages);
		unity.noxLogin("Game");
		// noxLogin only opens the login screen; the sign-in reply can come only after
		// Player.signIn has filled it in and tapped.
		Player.signIn("13800000009", "secret9");
		print("Unity", UnityPlayer.sentMessages);
		unity.isLogined("Game");
		print("Unity", UnityPlayer.sentMessages);
		unity.noxConsume("Game", "Sword", "u-1", "a sword", "", 100, "");
		// Like login, consume waits on a screen: Player.pay enters the texted code before any
		// consume reply exists.
		Player.pay("13800000009");
		print("Unity", UnityPlayer.sentMessages);
		unity.noxLogout("Game");
		print("Unity", UnityPlayer.sentMessages);

		// The Cocos bridge needs a Cocos2dxActivity as the game, because its native side is what
		// records the replies in nativeCalls.
		Cocos2dxActivity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		// The init result reaches this lambda rather than the nativeCalls list.
		NoxSDKCocos2dx.init(game, Host.APP_ID, Host.APP_KEY, event -> System.out.println("Cocos init gets " + event.getStatus()));
		NoxSDKCocos2dx.login();
		Player.signIn("13800000009", "secret9");
		print("Cocos", Cocos2dxActivity.nativeCalls);
		NoxSDKCocos2dx.isLogined();
		print("Cocos", Cocos2dxActivity.nativeCalls);
		NoxSDKCocos2dx.consume("Shield", "a shield", "c-1", "", 100, "");
		Player.pay("13800000009");
		print("Cocos", Cocos2dxActivity.nativeCalls);
		NoxSDKCocos2dx.logout();
		print("Cocos", Cocos2dxActivity.nativeCalls);
	}

	/** Waits for the game's answers, prints them and clears them. */
	private static void print(String engine, List<String[]> answers) throws Exception {
		// Waiting only for a non-empty list means a print needs just one answer before it shows
		// what has arrived.
		until(() -> !answers.isEmpty());
		for (String[] answer : answers) {
			System.out.println(engine + " gets " + Arrays.toString(answer));
		}
		// Clearing makes the next call's print wait for, and show, only that call's answers.
		answers.clear();
	}
}
