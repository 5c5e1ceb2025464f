package com.telvovex.app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovex.Host;
import com.telvovex.app.phone.activity.AudioConverseActivity;
import com.telvovex.app.phone.activity.CalllogActivity;
import com.telvovex.app.phone.activity.ContactEditActivity;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.fragment.CalllogFragment;
import com.telvovex.app.phone.manager.CallLogManager;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The call log tab and the call history screen, from the user's taps to the screen, the database
 * and the phone service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CalllogTest {

	private PhoneActivity phone;
	private String uid;

	@Test
	public void tabListsAllAndMissedCallsAndCallsBack() throws Exception {
		signIn("13900000301", "张三:13800000001");
		long zhang = (Long) Host.server().friends(uid).get(0).get("id");
		call("13700000009", 0, AppConstants.typeTwo);
		call("13700000009", 0, AppConstants.typeThree);
		call("13800000001", zhang, AppConstants.typeThree);
		call("13800000001", zhang, AppConstants.typeTwo);

		View tab = callLogTab();
		assertEquals("[张三 13800000001 (2), " + phone.getString(R.string.unknow_contact) + " 13700000009 (2)]",
				rows(tab, R.id.listViewCalllog).toString());
		tab.findViewById(R.id.iv_missed_calls).performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.listViewMissedCalllog).getVisibility());
		assertEquals("[张三 13800000001 (1)]", rows(tab, R.id.listViewMissedCalllog).toString());

		row(tab, R.id.listViewCalllog, 0).findViewById(R.id.callog_item).performClick();
		Intent call = Shadows.shadowOf(phone).getNextStartedActivity();
		assertEquals(AudioConverseActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000001", call.getStringExtra(AppConstants.callPhoneKey));
		assertEquals(String.valueOf(zhang), call.getStringExtra(AppConstants.contactIdKey));
		row(tab, R.id.listViewCalllog, 1).findViewById(R.id.iv_more).performClick();
		Intent history = Shadows.shadowOf(phone).getNextStartedActivity();
		assertEquals(CalllogActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("13700000009", history.getStringExtra(AppConstants.phoneNumberKey));
	}

	@Test
	public void historyCallsAddsEditsAndDeletesTheContact() throws Exception {
		signIn("13900000302");
		call("13700000009", 0, AppConstants.typeThree);
		call("13700000009", 0, AppConstants.typeOne);
		ActivityController<CalllogActivity> screen = Robolectric.buildActivity(CalllogActivity.class,
				new Intent().putExtra(AppConstants.contactIdKey, 0L).putExtra(AppConstants.phoneNumberKey, "13700000009"))
				.setup();
		CalllogActivity history = screen.get();
		Host.settle(300);
		ListView details = (ListView) history.findViewById(R.id.listViewCalllogDetail);
		assertEquals(2, details.getAdapter().getCount());
		assertEquals(history.getString(R.string.calltype_in),
				text(details.getAdapter().getView(0, null, details), R.id.textViewCallType));
		assertEquals(View.GONE, history.findViewById(R.id.textViewEdit).getVisibility());

		history.findViewById(R.id.rl_call_zone).performClick();
		assertEquals("13700000009", Shadows.shadowOf(history).getNextStartedActivity().getStringExtra(AppConstants.callPhoneKey));

		history.findViewById(R.id.imageButtonAdd).performClick();
		Intent add = Shadows.shadowOf(history).getNextStartedActivityForResult().intent;
		screen.pause();
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, add).setup().get();
		Host.settle(300);
		((EditText) editor.findViewById(R.id.editTextName)).setText("王五");
		editor.findViewById(R.id.textViewSave).performClick();
		Host.settle(1500);
		assertTrue(editor.isFinishing());
		Shadows.shadowOf(history).receiveResult(add, Shadows.shadowOf(editor).getResultCode(),
				Shadows.shadowOf(editor).getResultIntent());
		screen.resume();
		Host.settle(300);
		assertEquals("王五", text(history.getWindow().getDecorView(), R.id.textViewName));
		assertEquals(View.GONE, history.findViewById(R.id.imageButtonAdd).getVisibility());
		long wang = (Long) Host.server().friends(uid).get(0).get("id");

		history.findViewById(R.id.textViewEdit).performClick();
		dialogView(history, R.id.textViewEdit).performClick();
		Intent edit = Shadows.shadowOf(history).getNextStartedActivity();
		assertEquals(ContactEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(wang, edit.getLongExtra(AppConstants.contactIdKey, -1));

		history.findViewById(R.id.textViewEdit).performClick();
		dialogView(history, R.id.textViewRemove).performClick();
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		dialogView(history, R.id.textViewConfirmSure).performClick();
		Host.settle(1500);
		assertEquals(history.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertTrue(history.isFinishing());
		assertTrue(Host.server().friends(uid).isEmpty());
		assertNull(ContactManager.findContactByServerId(history, wang));
	}

	// ---- the user's steps ----

	/** Signs in with friends "name:phone" on the phone service, and shows the tabs. */
	private void signIn(String number, String... friends) throws Exception {
		StandInServer server = Host.server();
		uid = server.addAccount(number, "secret1");
		for (String friend : friends) {
			server.addFriend(uid, friend.split(":")[1], friend.split(":")[0]);
		}
		// TODO replace with Host.signIn once it lands
		String base = System.getProperty("telvovex.server");
		String token = new org.json.JSONObject(get(base + "/sso/o2/authorize?client_id=" + Host.APP_ID
				+ "&client_secret=" + Host.APP_KEY)).getString("request_token");
		get(base + "/sso/o2/accesstoken?request_token=" + token + "&username=" + number + "&password=secret1");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Shadows.shadowOf(network).setActiveNetworkInfo(wifi);
		Host.startServices();
		phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
		Host.startServices();
		phone.sendBroadcast(new Intent("com.telvovex.app.phone.login_success").putExtra("Telvovex_Sdk_User_Info",
				"{\"class\":\"com.nox.client.entity.KSUserEntity\",\"accessToken\":\"t\"}"));
		for (int i = 0; i < 100 && phone.getSupportFragmentManager().getFragments() == null; i++) {
			Host.settle(100);
		}
		phone.findViewById(R.id.buttom_contact).performClick();
		Host.settle(100);
		for (Fragment fragment : phone.getSupportFragmentManager().getFragments()) {
			if (fragment.getClass().getSimpleName().equals("ContactsFragment")) {
				fragment.getView().findViewById(R.id.imageButtonRefresh).performClick();
			}
		}
		Host.settle(1500);
		Shadows.shadowOf(phone).clearNextStartedActivities();
	}

	private static String get(String url) throws Exception {
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		return new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** A finished call as the call screen saves it: outgoing, answered or missed. */
	private static void call(String number, long contact, Integer type) throws Exception {
		CallLog log = new CallLog();
		log.setPhoneNumber(number);
		log.setContactServerId(contact);
		log.setName(contact > 0 ? ContactManager.findContactByServerId(RuntimeEnvironment.getApplication(), contact).getName() : null);
		log.setType(type);
		log.setConnect(type == AppConstants.typeTwo ? 0 : 1);
		log.setSurplusTime(type == AppConstants.typeTwo ? 0 : 65);
		log.setNearest(AppConstants.stateOn);
		log.setOwner(AppConstants.userId);
		log.setCreateTime(System.currentTimeMillis());
		CallLogManager.saveCallLog(RuntimeEnvironment.getApplication(), log);
		Thread.sleep(5);
	}

	private View callLogTab() throws Exception {
		phone.findViewById(R.id.buttom_call_log).performClick();
		Host.settle(1000);
		for (Fragment fragment : phone.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof CalllogFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no call log tab");
	}

	private static View row(View tab, int list, int position) {
		ListView view = (ListView) tab.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	/** Each row as "title number (count)". */
	private static List<String> rows(View tab, int list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < ((ListView) tab.findViewById(list)).getAdapter().getCount(); i++) {
			View row = row(tab, list, i);
			rows.add(text(row, R.id.textViewTitle) + " " + text(row, R.id.textViewMsg) + " " + text(row, R.id.textViewCount));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A view of the dialog the activity shows last. */
	private static View dialogView(Activity activity, int id) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1).findViewById(id);
	}
}
