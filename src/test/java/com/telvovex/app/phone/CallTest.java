package com.telvovex.app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvovex.Host;
import com.telvovex.app.phone.activity.AudioConverseActivity;
import com.telvovex.app.phone.activity.RechargeActivity;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.data.entity.Contact2;
import com.telvovex.app.phone.fragment.DialFragment;
import com.telvovex.app.phone.manager.CallLogManager;
import com.telvovex.standin.StandInServer;
import com.yzx.api.CallType;
import com.yzx.api.UCSCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The dial pad and the call screen, from the user's taps through ConnectionService to the VoIP
 * stand-in, whose simulate* calls play the far side; the call log rows land in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

	private PhoneActivity phone;

	@Test
	public void dialPadTypesMatchesAndRefuses() throws Exception {
		signIn("13900000201", "张三:13800000001", "李四:13800000002", "Lab 2002:13700000003");
		View pad = dialTab();
		tap(pad, "138*#");
		assertEquals("138", field(pad).getText().toString());
		assertEquals("[李四, 张三]", matches(pad).toString());
		tap(pad, "00000002");
		assertEquals("[李四]", matches(pad).toString());
		pad.findViewById(R.id.imageButtonDelete).performClick();
		assertEquals("1380000000", field(pad).getText().toString());
		assertEquals("[李四, 张三]", matches(pad).toString());
		pad.findViewById(R.id.imageButtonDelete).performLongClick();
		assertEquals("", field(pad).getText().toString());
		assertEquals(View.GONE, pad.findViewById(R.id.linearLayoutSpinner).getVisibility());
		tap(pad, "2002");
		assertEquals("[Lab 2002]", matches(pad).toString());

		pad.findViewById(R.id.imageButtonDelete).performLongClick();
		pad.findViewById(R.id.imageButtonCall).performClick();
		assertEquals(phone.getString(R.string.dail_number_is_empty), ShadowToast.getTextOfLatestToast());
		tap(pad, "1234567890123456789");
		pad.findViewById(R.id.imageButtonCall).performClick();
		assertEquals(phone.getString(R.string.dail_number_is_too_long), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void outgoingCallIsAnsweredTimedHungUpAndLogged() throws Exception {
		signIn("13900000202", "张三:13800000001");
		ActivityController<AudioConverseActivity> call = dial("13800000001");
		AudioConverseActivity screen = call.get();
		assertEquals("dialling_tone.pcm", UCSCall.getRingingTone());
		assertEquals("13800000001", UCSCall.getCallee());
		assertEquals(CallType.CALL_AUTO, UCSCall.getCallType());
		assertEquals(screen.getString(R.string.zhineng_calling), text(screen, R.id.converse_information));
		assertEquals("张三", text(screen, R.id.converse_name));

		UCSCall.simulateAnswer();
		Host.settle(1300);
		assertNull(UCSCall.getRingingTone());
		assertEquals("00:01", text(screen, R.id.converse_information));

		screen.findViewById(R.id.dial_endcall).performClick();
		close(call, 1500);
		assertNull(UCSCall.getCallee());
		CallLog log = logs("13800000001").get(0);
		assertEquals(AppConstants.typeThree, log.getType());
		assertEquals("张三", log.getName());
		assertTrue(log.getSurplusTime() >= 1);
		assertEquals(Integer.valueOf(1), log.getConnect());
		assertTrue(broadcasts().contains("com.telvovex.app.phone.just.sync.user.info"));
	}

	@Test
	public void landlineAndOwnNumberAreDialledDirect() throws Exception {
		signIn("13900000203");
		for (String number : new String[] { "01012345678", "13900000203" }) {
			ActivityController<AudioConverseActivity> call = dial(number);
			assertEquals(CallType.DIRECT, UCSCall.getCallType());
			assertEquals(phone.getString(R.string.zhibo_calling), text(call.get(), R.id.converse_information));
			call.get().findViewById(R.id.dial_endcall).performClick();
			close(call, 1500);
		}
	}

	@Test
	public void failedCallShowsItsStateAndCloses() throws Exception {
		signIn("13900000204");
		ActivityController<AudioConverseActivity> call = dial("13800000001");
		UCSCall.simulateDialFailed(300210);
		Host.settle(100);
		assertEquals(phone.getString(R.string.not_online), text(call.get(), R.id.converse_information));
		close(call, 3000);

		call = dial("13800000001");
		UCSCall.simulateDialFailed(300211);
		Host.settle(100);
		assertEquals(phone.getString(R.string.balance_not_enough), ShadowToast.getTextOfLatestToast());
		Intent recharge = Shadows.shadowOf(call.get()).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		close(call, 3000);

		call = dial("13800000001");
		UCSCall.simulateDialFailed(300213);
		close(call, 1500);
		CallLog log = logs("13800000001").get(0);
		assertEquals(3, log.getTotal().intValue());
		assertEquals(Integer.valueOf(0), log.getConnect());
	}

	@Test
	public void incomingCallIsAnsweredOrRefused() throws Exception {
		signIn("13900000205", "李四:13800000002");
		ActivityController<AudioConverseActivity> call = ring("13800000002");
		AudioConverseActivity screen = call.get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutFromDail).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutEndUp).getVisibility());
		assertEquals("李四", text(screen, R.id.converse_name));
		screen.findViewById(R.id.audio_call_answer).performClick();
		Host.settle(1300);
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutFromDail).getVisibility());
		assertEquals("00:01", text(screen, R.id.converse_information));
		UCSCall.simulateHangUp();
		close(call, 1500);
		assertEquals(AppConstants.typeOne, logs("13800000002").get(0).getType());

		call = ring("13800000002");
		call.get().findViewById(R.id.audio_call_hangup).performClick();
		assertNull(UCSCall.getCallee());
		close(call, 1500);
		CallLog missed = logs("13800000002").get(0);
		assertEquals(AppConstants.typeTwo, missed.getType());
		assertEquals(1, missed.getMissedTotal().intValue());
		assertEquals(2, missed.getTotal().intValue());
	}

	@Test
	public void speakerAndKeypadWorkInCall() throws Exception {
		signIn("13900000206");
		ActivityController<AudioConverseActivity> call = dial("13800000001");
		AudioConverseActivity screen = call.get();
		UCSCall.simulateAnswer();
		Host.settle(100);
		View speaker = screen.findViewById(R.id.converse_call_speaker);
		speaker.performClick();
		assertTrue(UCSCall.isSpeakerphoneOn());
		assertEquals(R.drawable.converse_speaker_down, Shadows.shadowOf(speaker.getBackground()).getCreatedFromResId());
		speaker.performClick();
		assertFalse(UCSCall.isSpeakerphoneOn());

		screen.findViewById(R.id.converse_call_dial).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.key_layout).getVisibility());
		int[] keys = { R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5, R.id.digit6,
				R.id.digit7, R.id.digit8, R.id.digit9, R.id.digit_star, R.id.digit_husa };
		for (int key : keys) {
			screen.findViewById(key).performClick();
		}
		assertEquals("0123456789*#", text(screen, R.id.text_dtmf_number));
		screen.findViewById(R.id.dial_close).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.key_layout).getVisibility());
		UCSCall.simulateHangUp();
		close(call, 1500);
	}

	// ---- the user's steps ----

	/** Signs in with friends "name:phone" on the phone service, and shows the tabs. */
	private void signIn(String number, String... friends) throws Exception {
		StandInServer server = Host.server();
		String uid = server.addAccount(number, "secret1");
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

	private View dialTab() throws Exception {
		phone.findViewById(R.id.buttom_dail).performClick();
		Host.settle(100);
		for (Fragment fragment : phone.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no dial tab");
	}

	/** Taps the dial-pad keys whose tags are the given characters. */
	private static void tap(View pad, String keys) {
		for (char key : keys.toCharArray()) {
			pad.findViewWithTag(String.valueOf(key)).performClick();
		}
	}

	private static EditText field(View pad) {
		return (EditText) pad.findViewById(R.id.editText_Phone);
	}

	private static List<String> matches(View pad) {
		Spinner spinner = (Spinner) pad.findViewById(R.id.spinner_contact_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			names.add(((Contact2) spinner.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Types the number on the dial pad, taps call and opens the call screen it asks for. */
	private ActivityController<AudioConverseActivity> dial(String number) throws Exception {
		View pad = dialTab();
		tap(pad, number);
		pad.findViewById(R.id.imageButtonCall).performClick();
		return open(Shadows.shadowOf(phone).getNextStartedActivity());
	}

	/** The far side calls; the call screen ConnectionService asks for opens. */
	private ActivityController<AudioConverseActivity> ring(String number) throws Exception {
		UCSCall.simulateIncomingCall(CallType.VOIP, "88001", number);
		return open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static ActivityController<AudioConverseActivity> open(Intent intent) throws Exception {
		assertEquals(AudioConverseActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<AudioConverseActivity> call = Robolectric.buildActivity(AudioConverseActivity.class, intent)
				.setup();
		Host.settle(200);
		return call;
	}

	/** Waits the screen's delay, checks it closed, and lets the host take it down. */
	private static void close(ActivityController<AudioConverseActivity> call, long delay) throws Exception {
		Host.settle(100);
		ShadowLooper.idleMainLooper(delay, TimeUnit.MILLISECONDS);
		assertTrue(call.get().isFinishing());
		call.pause().stop().destroy();
		Host.settle(300);
	}

	private static List<CallLog> logs(String number) {
		return CallLogManager.queryCallLogs(RuntimeEnvironment.getApplication(), -1, number, null, null, null);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}
}
