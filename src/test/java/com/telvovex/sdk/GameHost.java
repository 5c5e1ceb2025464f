package com.telvovex.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nox.client.entity.KSAppEntity;
import com.telvovex.Host;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.ui.login.activities.NoxLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The game that embeds the SDK, as the tests play it: its own activity, the calls it makes to
 * NoxSDKPlatform and what its listeners are told; and the user in front of the screens the SDK
 * opens (the windows on screen, typing, tapping). start() is a new run of the game: the SDK's
 * statics are as a new process has them, while the app's data (the remembered account) stays.
 */
public final class GameHost {
	public Activity activity;
	/** What the game's listeners were told, in order. */
	public final List<NoxEvent<?>> events = new ArrayList<NoxEvent<?>>();

	/** Starts the game: a fresh SDK in this application, the stand-in server running. */
	public static GameHost start() throws Exception {
		Host.server();
		reset(NoxSDKPlatform.class, "instance", null);
		reset(NoxSDKPlatform.class, "initState", NoxStatus.STATE_INIT_NO_INIT);
		reset(com.telvovex.sdk.core.SdkHolder.class, "instance", null);
		reset(NoxLoginActivity.class, "launched", false);
		reset(com.telvovex.sdk.ui.login.activities.NoxBeforeLoginActivity.class, "launched", false);
		reset(com.telvovex.sdk.ui.entry.EntryWindowManager.class, "instance", null);
		reset(com.telvovex.sdk.ui.util.DrawableLoader.class, "instance", null);
		reset(com.telvovex.sdk.ui.common.ScreenInfo.class, "instance", null);
		reset(com.telvovex.sdk.common.log.EventLogger.class, "instance", null);
		com.telvovex.sdk.ui.common.LoadingDialog.dismiss();
		GameHost game = new GameHost();
		game.activity = Robolectric.buildActivity(Activity.class).setup().get();
		return game;
	}

	private static void reset(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Lets this much time pass: the SDK's threads and the server work in real time while the main
	 * looper's clock moves on with it, so the SDK's delayed steps run.
	 */
	public static void pass(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		} while (System.currentTimeMillis() < end);
	}

	/** Lets time pass until this holds (at most 20 s); whether it does. */
	public static boolean until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			pass(20);
		}
		return true;
	}

	/** Whether a window on screen shows this text, waiting for it. */
	public static boolean shows(String text) throws Exception {
		return until(() -> texts().contains(text));
	}

	/** A listener of the game that records what it is told. */
	@SuppressWarnings("unchecked")
	public <L extends NoxEventListener<?>> L listener(Class<L> type) {
		return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getName().equals("finish")) {
				events.add((NoxEvent<?>) args[0]);
			}
			return null;
		});
	}

	/** The next thing the game's listeners are told, after the count n; null if nothing comes. */
	public NoxEvent<?> told(int n) throws Exception {
		return until(() -> events.size() > n) ? events.get(n) : null;
	}

	/** NoxSDKPlatform.init as the game calls it, with the app registered on the server; the status. */
	public int init() throws Exception {
		KSAppEntity app = new KSAppEntity();
		app.setAppId(Host.APP_ID);
		app.setAppKey(Host.APP_KEY);
		NoxSDKPlatform.init(app, activity, listener(OnInitListener.class));
		return told(events.size()).getStatus();
	}

	public NoxSDKPlatform sdk() {
		return NoxSDKPlatform.getInstance();
	}

	/**
	 * Builds the activities the SDK asks the system to start, in order, up to the first of this
	 * type (the screen the user ends up in front of); null if none comes.
	 */
	@SuppressWarnings("unchecked")
	public <A extends Activity> A follow(Class<A> type) throws Exception {
		Activity[] screen = new Activity[1];
		until(() -> {
			Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				screen[0] = Robolectric.buildActivity(
						(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			}
			return type.isInstance(screen[0]);
		});
		return type.isInstance(screen[0]) ? (A) screen[0] : null;
	}

	/** noxLogin, and the account signed in on the login screen; the login screen. */
	public NoxLoginActivity signIn(String account, String password, boolean remember) throws Exception {
		int n = events.size();
		sdk().noxLogin(listener(OnLoginListener.class));
		NoxLoginActivity login = follow(NoxLoginActivity.class);
		type(login, "手机号/邮箱", account);
		type(login, "密码", password);
		if (remember) {
			tap(login, "自动登录");
		}
		tap(login, "登录");
		told(n);
		until(() -> login.isFinishing());
		return login;
	}

	/** Creates the service the SDK asked the system to start, if it is of this type. */
	public <S extends Service> S startService(Class<S> type) {
		Intent intent;
		while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(type.getName())) {
				return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			}
		}
		return null;
	}

	/** The windows on screen (activities, dialogs, the SDK's toasts and float windows). */
	public static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
	}

	/** Every text the windows on screen show. */
	public static List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (View window : windows()) {
			collect(window, out, null, null);
		}
		return out;
	}

	/** The visible view under root showing this text or hint. */
	public static View find(View root, String text) {
		List<View> found = new ArrayList<View>();
		collect(root, new ArrayList<String>(), text, found);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void collect(View view, List<String> out, String text, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence shown = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (shown.length() > 0) {
				out.add(shown.toString());
			}
			if (text != null && (text.equals(shown.toString()) || (hint != null && text.equals(hint.toString())))) {
				found.add(view);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out, text, found);
			}
		}
	}

	/** Types into the field with this hint in the activity's screen. */
	public static void type(Activity screen, String hint, String text) {
		type(screen.getWindow().getDecorView(), hint, text);
	}

	public static void type(View root, String hint, String text) {
		((EditText) find(root, hint)).setText(text);
	}

	/** Taps the view showing this text in the activity's screen (it must take taps). */
	public static void tap(Activity screen, String text) throws Exception {
		tap(screen.getWindow().getDecorView(), text);
	}

	public static void tap(View root, String text) throws Exception {
		View view = find(root, text);
		if (!view.isEnabled()) {
			throw new AssertionError(text + " is disabled");
		}
		view.performClick();
		pass(100);
	}
}
