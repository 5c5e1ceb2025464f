/*
 * Checks the floating entry drawn over the game after sign-in, and the two ways of signing out.
 * The helpers read and set the state the SDK sees under Robolectric. window finds an overlay view
 * by class among GameHost.windows. onTop fakes the running-task list that decides whether the
 * entry may show. floatStopped drains the stopped-service queue, looking for FloatWindowService.
 * floatEntry opens the nav bar with tapFloat, follows its buttons, and watches the button dock
 * into a hide handle and vanish when another screen or no task is on top. logout signs out first
 * from the nav bar and then from the game.
 */
package com.telvovex.sdk.ui.entry;

import static com.telvovex.sdk.GameHost.pass;
import static com.telvovex.sdk.GameHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.Host;
import com.telvovex.sdk.GameHost;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.ui.entry.service.FloatWindowService;
import com.telvovex.sdk.ui.entry.view.FloatButton;
import com.telvovex.sdk.ui.entry.view.HideHandle;
import com.telvovex.sdk.ui.entry.view.LeftNavBar;
import com.telvovex.sdk.ui.login.activities.NoxLoginActivity;
import com.telvovex.sdk.ui.payment.activities.NoxChargeActivity;
import com.telvovex.sdk.ui.payment.activities.NoxDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/**
 * The floating entry the SDK shows over the game after sign-in, and signing out from it or from
 * the game.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {
	/** The left nav bar's buttons. */
	static final int WALLET = 1048607, QR = 1048608, LOGOUT = 1048609;

	/** The one window of this type on screen, or null. */
	static <V extends View> V window(Class<V> type) {
		// The first match in the order of windows() is returned; a second window of the same type
		// would be ignored.
		for (View window : GameHost.windows()) {
			if (type.isInstance(window)) {
				return type.cast(window);
			}
		}
		return null;
	}

	/** The system's answer to which activity is on top. */
	static void onTop(Class<? extends Activity> type) {
		// Only topActivity is filled in, and the one-task list replaces whatever list was set
		// before.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), type);
		Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Whether the SDK asked the system to stop the float window service (since the last look). */
	static boolean floatStopped() {
		boolean stopped = false;
		Intent intent;
		// The loop drains the whole queue, so each call sees only the stop requests made since the
		// previous call.
		while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			// |= keeps the result true once any drained intent names the float service.
			stopped |= intent.getComponent().getClassName().equals(FloatWindowService.class.getName());
		}
		return stopped;
	}

	static void tapFloat() throws Exception {
		// The touch goes to the button's first child, as a down and an up at the same point, which
		// makes a tap with no drag.
		View icon = window(FloatButton.class).getChildAt(0);
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		// Waits 300 through pass so the tap's handling can show the nav bar before the caller
		// looks for it.
		pass(300);
	}

	@Test
	public void floatEntry() throws Exception {
		Host.server().addAccount("13800000011", "secret11");
		GameHost game = GameHost.start();
		// A plain Activity on top stands for the game, so the entry is allowed to show.
		onTop(Activity.class);
		game.init();
		game.signIn("13800000011", "secret11", false);
		// Signing in must already have started the float service, so startService finds it.
		assertNotNull(game.startService(FloatWindowService.class));
		assertTrue(until(() -> window(FloatButton.class) != null));

		tapFloat();
		LeftNavBar nav = window(LeftNavBar.class);
		assertNotNull(nav);
		nav.findViewById(WALLET).performClick();
		pass(300);
		Intent wallet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NoxChargeActivity.class.getName(), wallet.getComponent().getClassName());
		// The wallet intent must carry an entrance extra of 1; the default 0 makes the assert fail
		// if the extra is missing.
		assertEquals(1, wallet.getIntExtra("entrance", 0));
		// Choosing a nav item closes the bar and brings the button back, so it has to be tapped
		// open again.
		assertTrue(until(() -> window(FloatButton.class) != null));
		tapFloat();
		window(LeftNavBar.class).findViewById(QR).performClick();
		pass(300);
		assertEquals(NoxDownloadActivity.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		assertTrue(until(() -> window(FloatButton.class) != null));
		// The button's height is saved before it docks, to compare with the handle's.
		int y = ((WindowManager.LayoutParams) window(FloatButton.class).getLayoutParams()).y;
		assertTrue(until(() -> window(HideHandle.class) != null && window(FloatButton.class) == null));
		WindowManager.LayoutParams dock = (WindowManager.LayoutParams) window(HideHandle.class).getLayoutParams();
		// The handle sits at a negative x, partly past the left edge, at the height the button
		// had.
		assertTrue(dock.x < 0);
		assertEquals(y, dock.y);

		// With the SDK's own login screen on top, neither the button nor the handle shows; putting
		// the game back on top restores the button.
		onTop(NoxLoginActivity.class);
		assertTrue(until(() -> window(HideHandle.class) == null && window(FloatButton.class) == null));
		onTop(Activity.class);
		assertTrue(until(() -> window(FloatButton.class) != null));
		// no task listed (the app has none of its own): the entry hides, as under another app
		Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.emptyList());
		assertTrue(until(() -> window(HideHandle.class) == null && window(FloatButton.class) == null));
	}

	@Test
	public void logout() throws Exception {
		Host.server().addAccount("13800000012", "secret12");
		GameHost game = GameHost.start();
		onTop(Activity.class);
		game.init();
		game.sdk().registerLogoutListener(game.listener(OnLogoutListener.class));
		game.signIn("13800000012", "secret12", false);
		// Event 0 is init and event 1 is the sign-in; its uid is kept to match against the logout
		// events.
		String uid = ((KSUserEntity) game.events.get(1).getObject()).getUid();
		game.startService(FloatWindowService.class);
		assertTrue(until(() -> window(FloatButton.class) != null));
		tapFloat();
		window(LeftNavBar.class).findViewById(LOGOUT).performClick();
		// A logout from the nav bar reaches the registered logout listener as event 2, with status
		// 0 and the signed-out user.
		assertEquals(0, game.told(2).getStatus());
		assertEquals(uid, ((KSUserEntity) game.events.get(2).getObject()).getUid());
		// Signing out also asks the system to stop the float service.
		assertTrue(floatStopped());

		game.signIn("13800000012", "secret12", false);
		// The second sign-in is event 3. This logout then yields event 4 with status 0 and event 5
		// carrying the same user.
		game.sdk().noxLogout(game.listener(OnLogoutListener.class));
		assertEquals(0, game.told(4).getStatus());
		assertEquals(uid, ((KSUserEntity) game.told(5).getObject()).getUid());
		assertTrue(floatStopped());
	}
}
