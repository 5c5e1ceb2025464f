package com.telvovex;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * What the Android host and the outside servers do around the code under test: runs the stand-in
 * server with the setting telvovex.server pointed at it, creates the services the app starts and
 * lets the main looper and the worker threads finish their work.
 */
public final class Host {
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_KEY = "YOUR_APP_KEY";
	private static StandInServer server;

	private Host() {
	}

	public static synchronized StandInServer server() throws Exception {
		if (server == null) {
			server = new StandInServer();
			System.setProperty("telvovex.server", server.start());
			server.addApp(APP_ID, APP_KEY);
		}
		return server;
	}

	/** Creates each service the app has asked to start, as the system would. */
	@SuppressWarnings("unchecked")
	public static void startServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
	}

	/** Runs the main looper until the app's threads and the server have had time to answer. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * The start's sign-in: boots PhoneActivity and signs in through the SDK's login screen with an account made
	 * before by server().addAccount(phone, password); returns the activity showing the four tabs.
	 */
	public static com.telvovex.app.phone.PhoneActivity signIn(String phone, String password) throws Exception {
		server();
		startServices();
		return signIn(Robolectric.buildActivity(com.telvovex.app.phone.PhoneActivity.class).setup().get(), phone, password);
	}

	/**
	 * Waits for the SDK to ask for its login screen (it may ask through the context it was first given, so its own
	 * flag tells), types the account into it, logs in and waits until the activity shows the four tabs.
	 */
	public static <T extends Activity> T signIn(T activity, String phone, String password) throws Exception {
		Class<com.telvovex.sdk.ui.login.activities.NoxLoginActivity> type = com.telvovex.sdk.ui.login.activities.NoxLoginActivity.class;
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(
				com.telvovex.app.phone.R.id.pager);
		for (int i = 0; i < 400 && pager.getAdapter() == null
				&& !(Boolean) org.robolectric.util.ReflectionHelpers.getStaticField(type, "launched"); i++) {
			settle(50);
		}
		if (pager.getAdapter() != null) {
			settle(1500); // the session an earlier sign-in in this JVM kept has shown the tabs: let its work end first
		}
		Activity login = Robolectric.buildActivity(type).setup().get();
		((android.widget.EditText) login.findViewById(0x00100002)).setText(phone); // LoginForm's ids: account, password, login
		((android.widget.EditText) login.findViewById(0x00100003)).setText(password);
		login.findViewById(0x00100004).performClick();
		for (int i = 0; i < 400 && pager.getAdapter() == null; i++) {
			settle(50);
		}
		settle(300);
		Shadows.shadowOf(activity).clearNextStartedActivities();
		return activity;
	}

	/** Puts the phone on a connected Wi-Fi network, as NetworkUtil reads it (the app dials only online). */
	public static void online() {
		android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED);
		org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	/** The texts a view and its children show, in view order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** The texts an activity's window shows, in view order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
