package com.telvovex.app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvovex.Host;
import com.telvovex.app.phone.activity.AudioConverseActivity;
import com.telvovex.app.phone.activity.CalllogActivity;
import com.telvovex.app.phone.activity.ContactEditActivity;
import com.telvovex.app.phone.activity.RechargeActivity;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.data.entity.ContactModel;
import com.telvovex.app.phone.fragment.CalllogFragment;
import com.telvovex.app.phone.fragment.ContactsFragment;
import com.telvovex.app.phone.fragment.DialFragment;
import com.telvovex.app.phone.manager.CallLogManager;
import com.telvovex.app.phone.manager.ContactManager;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The dial pad, the call screen and the call log, from the user's taps through ConnectionService
 * to the VoIP stand-in, whose simulate* calls play the far side, and to the database and the phone
 * service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

	/**
	 * The signed-in main activity, set by signIn; tab, dial and the started-intent checks all read
	 * it.
	 */
	private PhoneActivity phone;
	private String uid;

	@Test
	public void dialPadTypesMatchesAndRefuses() throws Exception {
		// Host.server is one server per JVM, so each test signs up a different number to keep
		// accounts apart.
		signIn("13900000201", "张三:13800000001", "李四:13800000002", "Lab 2002:13700000003");
		View pad = tab(R.id.buttom_dail, DialFragment.class);
		// The number field stays hidden until the first key is typed.
		assertFalse(field(pad).isShown());
		tap(pad, "138*#");
		assertTrue(field(pad).isShown());
		// Only the digits reach the field; the test expects "*" and "#" to leave it unchanged.
		assertEquals("138", field(pad).getText().toString());
		// Both contacts whose numbers begin with 138 are offered, in this order, while the 137
		// number is not.
		assertEquals("[李四, 张三]", matches(pad).toString());
		tap(pad, "00000002");
		assertEquals("[李四]", matches(pad).toString());
		pad.findViewById(R.id.imageButtonDelete).performClick();
		// One delete removes the last digit, leaving 10 digits that again match both contacts.
		assertEquals("1380000000", field(pad).getText().toString());
		assertEquals("[李四, 张三]", matches(pad).toString());
		// A long press clears the whole number and hides the match list.
		pad.findViewById(R.id.imageButtonDelete).performLongClick();
		assertEquals("", field(pad).getText().toString());
		assertEquals(View.GONE, pad.findViewById(R.id.linearLayoutSpinner).getVisibility());
		tap(pad, "2002");
		// Matching also uses the name: "2002" finds Lab 2002 although its number does not contain
		// those digits.
		assertEquals("[Lab 2002]", matches(pad).toString());

		pad.findViewById(R.id.imageButtonDelete).performLongClick();
		pad.findViewById(R.id.imageButtonCall).performClick();
		// An empty number is refused with a toast.
		assertEquals(phone.getString(R.string.dail_number_is_empty), ShadowToast.getTextOfLatestToast());
		tap(pad, "1234567890123456789");
		pad.findViewById(R.id.imageButtonCall).performClick();
		// A 19-digit number is refused as too long, and neither refusal opens a call screen.
		assertEquals(phone.getString(R.string.dail_number_is_too_long), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void outgoingCallIsAnsweredTimedHungUpAndLogged() throws Exception {
		signIn("13900000202", "张三:13800000001");
		ActivityController<AudioConverseActivity> call = dial("13800000001");
		AudioConverseActivity screen = call.get();
		// The dialling tone plays only until the far side answers.
		assertEquals("dialling_tone.pcm", UCSCall.getRingingTone());
		assertEquals("13800000001", UCSCall.getCallee());
		assertEquals(CallType.CALL_AUTO, UCSCall.getCallType());
		assertEquals(screen.getString(R.string.zhineng_calling), text(screen, R.id.converse_information));
		assertEquals("张三", text(screen, R.id.converse_name));
		assertTrue(shown(screen, R.id.converse_name, R.id.converse_information, R.id.dial_endcall));
		assertFalse(shown(screen, R.id.audio_call_answer));

		UCSCall.simulateAnswer();
		// Settling 1300ms lets the call timer tick once, so the screen shows "00:01".
		Host.settle(1300);
		assertNull(UCSCall.getRingingTone());
		assertEquals("00:01", text(screen, R.id.converse_information));

		screen.findViewById(R.id.dial_endcall).performClick();
		// Waits up to 1500ms for the screen's delayed finish after hang-up.
		close(call, 1500);
		assertNull(UCSCall.getCallee());
		// Tests read index 0 as the latest call to that number.
		CallLog log = logs("13800000001").get(0);
		assertEquals(AppConstants.callTypeOut, log.getType());
		assertEquals("张三", log.getName());
		assertTrue(log.getSurplusTime() >= 1);
		assertEquals(Integer.valueOf(1), log.getConnect());
		// The sync broadcast is expected once the call ends.
		assertTrue(broadcasts().contains("com.telvovex.app.phone.just.sync.user.info"));
	}

	@Test
	public void landlineAndOwnNumberAreDialledDirect() throws Exception {
		signIn("13900000203");
		// Covers a landline that starts with 0 and the signed-in account's own number; both must
		// use DIRECT.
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
		// Each simulated failure code gets its own reaction: a state text, a toast with the
		// recharge screen, or only closing.
		UCSCall.simulateDialFailed(300210);
		Host.settle(100);
		assertEquals(phone.getString(R.string.not_online), text(call.get(), R.id.converse_information));
		// Failed calls wait up to 3000ms before closing, longer than after a normal hang-up.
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
		// The latest row counts all three failed attempts to the number, none of them connected.
		assertEquals(3, log.getTotal().intValue());
		assertEquals(Integer.valueOf(0), log.getConnect());
	}

	@Test
	public void incomingCallIsAnsweredOrRefused() throws Exception {
		signIn("13900000205", "李四:13800000002");
		ActivityController<AudioConverseActivity> call = ring("13800000002");
		AudioConverseActivity screen = call.get();
		// An incoming call shows the answer and refuse buttons instead of end-call.
		assertTrue(shown(screen, R.id.audio_call_answer, R.id.audio_call_hangup, R.id.converse_name));
		assertFalse(shown(screen, R.id.dial_endcall));
		assertEquals("李四", text(screen, R.id.converse_name));
		screen.findViewById(R.id.audio_call_answer).performClick();
		Host.settle(1300);
		// After the answer, the in-call controls replace the answer button.
		assertTrue(shown(screen, R.id.dial_endcall, R.id.converse_call_speaker, R.id.converse_information));
		assertFalse(shown(screen, R.id.audio_call_answer));
		assertEquals("00:01", text(screen, R.id.converse_information));
		UCSCall.simulateHangUp();
		close(call, 1500);
		assertEquals(AppConstants.callTypeIn, logs("13800000002").get(0).getType());

		call = ring("13800000002");
		call.get().findViewById(R.id.audio_call_hangup).performClick();
		// Refusing clears the callee at once, before the screen closes.
		assertNull(UCSCall.getCallee());
		close(call, 1500);
		CallLog missed = logs("13800000002").get(0);
		assertEquals(AppConstants.callTypeNotConnected, missed.getType());
		assertEquals(1, missed.getMissedTotal().intValue());
		// Both calls from this number are counted, and only the refused one is missed.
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
		// The speaker background switches to the pressed image while the speaker is on.
		assertEquals(R.drawable.converse_speaker_down, Shadows.shadowOf(speaker.getBackground()).getCreatedFromResId());
		speaker.performClick();
		assertFalse(UCSCall.isSpeakerphoneOn());

		assertFalse(shown(screen, R.id.key_layout));
		screen.findViewById(R.id.converse_call_dial).performClick();
		assertTrue(shown(screen, R.id.key_layout, R.id.dial_endcall));
		int[] keys = { R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5, R.id.digit6,
				R.id.digit7, R.id.digit8, R.id.digit9, R.id.digit_star, R.id.digit_husa };
		for (int key : keys) {
			screen.findViewById(key).performClick();
		}
		// DTMF digits add up in tap order across all twelve keys.
		assertEquals("0123456789*#", text(screen, R.id.text_dtmf_number));
		screen.findViewById(R.id.dial_close).performClick();
		assertFalse(shown(screen, R.id.key_layout));
		UCSCall.simulateHangUp();
		close(call, 1500);
	}

	@Test
	public void callLogTabListsAllAndMissedCallsAndCallsBack() throws Exception {
		signIn("13900000301", "张三:13800000001");
		// The account's only friend, whose server id the logs below store.
		long zhang = (Long) Host.server().friends(uid).get(0).get("id");
		// Two logs per number, saved in this order, so 张三's calls are the newest.
		logCall("13700000009", 0, AppConstants.callTypeNotConnected);
		logCall("13700000009", 0, AppConstants.callTypeOut);
		logCall("13800000001", zhang, AppConstants.callTypeOut);
		logCall("13800000001", zhang, AppConstants.callTypeNotConnected);

		View tab = tab(R.id.buttom_call_log, CalllogFragment.class);
		Host.settle(1000);
		assertTrue(tab.findViewById(R.id.listViewCalllog).isShown());
		assertFalse(tab.findViewById(R.id.listViewMissedCalllog).isShown());
		assertFalse(tab.findViewById(R.id.textViewMissedCallMsg).isShown());
		// Rows are grouped by number with a count, the newest first; a number with no contact
		// shows the unknown-contact text.
		assertEquals("[张三 13800000001 (2), " + phone.getString(R.string.unknow_contact) + " 13700000009 (2)]",
				rows(tab, R.id.listViewCalllog).toString());
		tab.findViewById(R.id.iv_missed_calls).performClick();
		assertTrue(tab.findViewById(R.id.listViewMissedCalllog).isShown());
		// The missed list is expected to hold only 张三, with a count of 1.
		assertEquals("[张三 13800000001 (1)]", rows(tab, R.id.listViewMissedCalllog).toString());

		row(tab, R.id.listViewCalllog, 0).findViewById(R.id.callog_item).performClick();
		Intent back = Shadows.shadowOf(phone).getNextStartedActivity();
		assertEquals(AudioConverseActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("13800000001", back.getStringExtra(AppConstants.callPhoneKey));
		// The call-back intent carries the contact id as a String extra.
		assertEquals(String.valueOf(zhang), back.getStringExtra(AppConstants.contactIdKey));
		row(tab, R.id.listViewCalllog, 1).findViewById(R.id.iv_more).performClick();
		Intent history = Shadows.shadowOf(phone).getNextStartedActivity();
		assertEquals(CalllogActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("13700000009", history.getStringExtra(AppConstants.phoneNumberKey));
	}

	@Test
	public void callHistoryCallsAddsEditsAndDeletesTheContact() throws Exception {
		signIn("13900000302");
		logCall("13700000009", 0, AppConstants.callTypeOut);
		logCall("13700000009", 0, AppConstants.callTypeIn);
		// Contact id 0 opens the history of a number with no saved contact.
		ActivityController<CalllogActivity> screen = Robolectric.buildActivity(CalllogActivity.class,
				new Intent().putExtra(AppConstants.contactIdKey, 0L).putExtra(AppConstants.phoneNumberKey, "13700000009"))
				.setup();
		CalllogActivity history = screen.get();
		Host.settle(300);
		ListView details = (ListView) history.findViewById(R.id.listViewCalllogDetail);
		assertEquals(2, details.getAdapter().getCount());
		// Row 0 is the incoming call, the one logged last.
		assertEquals(history.getString(R.string.calltype_in),
				text(details.getAdapter().getView(0, null, details), R.id.textViewCallType));
		// Edit stays hidden until the number belongs to a contact.
		assertEquals(View.GONE, history.findViewById(R.id.textViewEdit).getVisibility());

		history.findViewById(R.id.rl_call_zone).performClick();
		assertEquals("13700000009", Shadows.shadowOf(history).getNextStartedActivity().getStringExtra(AppConstants.callPhoneKey));

		history.findViewById(R.id.imageButtonAdd).performClick();
		Intent add = Shadows.shadowOf(history).getNextStartedActivityForResult().intent;
		// Pausing the history screen mirrors the host covering it with the editor.
		screen.pause();
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, add).setup().get();
		Host.settle(300);
		((EditText) editor.findViewById(R.id.editTextName)).setText("王五");
		editor.findViewById(R.id.textViewSave).performClick();
		Host.settle(1500);
		assertTrue(editor.isFinishing());
		// The editor's result is passed back by hand, because the two activities were built
		// separately.
		Shadows.shadowOf(history).receiveResult(add, Shadows.shadowOf(editor).getResultCode(),
				Shadows.shadowOf(editor).getResultIntent());
		screen.resume();
		Host.settle(300);
		assertEquals("王五", text(history, R.id.textViewName));
		// Once the contact exists, the add button hides and its name replaces the number.
		assertEquals(View.GONE, history.findViewById(R.id.imageButtonAdd).getVisibility());
		long wang = (Long) Host.server().friends(uid).get(0).get("id");

		history.findViewById(R.id.textViewEdit).performClick();
		dialogView(history, R.id.textViewEdit).performClick();
		Intent edit = Shadows.shadowOf(history).getNextStartedActivity();
		assertEquals(ContactEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(wang, edit.getLongExtra(AppConstants.contactIdKey, -1));

		history.findViewById(R.id.textViewEdit).performClick();
		dialogView(history, R.id.textViewRemove).performClick();
		// Lets the remove action's delayed work run so the confirm dialog is showing before it is
		// tapped.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		dialogView(history, R.id.textViewConfirmSure).performClick();
		Host.settle(1500);
		assertEquals(history.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertTrue(history.isFinishing());
		// The delete must reach both the server and the local contact store.
		assertTrue(Host.server().friends(uid).isEmpty());
		assertNull(ContactManager.findContactByServerId(history, wang));
	}

	// ---- the user's steps ----

	/** Signs in with friends "name:phone" on the phone service, syncs them in and shows the tabs. */
	private void signIn(String number, String... friends) throws Exception {
		StandInServer server = Host.server();
		uid = server.addAccount(number, "secret1");
		for (String friend : friends) {
			// Each friend is written as "name:phone"; the phone is passed before the name.
			server.addFriend(uid, friend.split(":")[1], friend.split(":")[0]);
		}
		// Goes online before signing in, since the app only dials when online.
		Host.online();
		phone = Host.signIn(number, "secret1");
		// The refresh pulls the server's friends into the local store; the matching and name
		// checks depend on it.
		tab(R.id.buttom_contact, ContactsFragment.class).findViewById(R.id.imageButtonRefresh).performClick();
		Host.settle(1500);
		// Clears what signing in started, so each test's getNextStartedActivity sees only its own
		// intents.
		Shadows.shadowOf(phone).clearNextStartedActivities();
	}

	/** Taps a tab button; the view of the tab it shows. */
	private View tab(int button, Class<? extends Fragment> type) throws Exception {
		phone.findViewById(button).performClick();
		Host.settle(100);
		// Picks the tab's view by fragment type; if no such fragment is attached, it fails with an
		// AssertionError.
		for (Fragment fragment : phone.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no tab " + type);
	}

	/** Taps the dial-pad keys whose tags are the given characters. */
	private static void tap(View pad, String keys) {
		for (char key : keys.toCharArray()) {
			// Each dial-pad key is found by a one-character tag, so every character must have a
			// key.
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
			names.add(((ContactModel) spinner.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Types the number on the dial pad, taps call and opens the call screen it asks for. */
	private ActivityController<AudioConverseActivity> dial(String number) throws Exception {
		View pad = tab(R.id.buttom_dail, DialFragment.class);
		tap(pad, number);
		pad.findViewById(R.id.imageButtonCall).performClick();
		return open(Shadows.shadowOf(phone).getNextStartedActivity());
	}

	/** The far side calls; the call screen ConnectionService asks for opens. */
	private ActivityController<AudioConverseActivity> ring(String number) throws Exception {
		UCSCall.simulateIncomingCall(CallType.VOIP, "88001", number);
		// ConnectionService starts the call screen through the application, so the intent is read
		// from there rather than from phone.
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
		// Advancing the main looper by delay runs the screen's delayed finish before the check.
		ShadowLooper.idleMainLooper(delay, TimeUnit.MILLISECONDS);
		assertTrue(call.get().isFinishing());
		// Walks the activity down through pause, stop and destroy, as the host would after a
		// finish.
		call.pause().stop().destroy();
		Host.settle(300);
	}

	private static List<CallLog> logs(String number) {
		return CallLogManager.queryCallLogs(RuntimeEnvironment.getApplication(), -1, number, null, null, null);
	}

	/** Whether the user sees all these views of the screen. */
	private static boolean shown(Activity activity, int... ids) {
		for (int id : ids) {
			// isShown is true only when the view and all its ancestors are visible and attached.
			if (!activity.findViewById(id).isShown()) {
				return false;
			}
		}
		return true;
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	/** A finished call as the call screen saves it: outgoing, answered or missed. */
	private static void logCall(String number, long contact, Integer type) throws Exception {
		CallLog log = new CallLog();
		log.setPhoneNumber(number);
		log.setContactServerId(contact);
		// A name is looked up only for a positive contact id; it needs the contact already synced
		// by signIn.
		if (contact > 0) {
			log.setName(ContactManager.findContactByServerId(RuntimeEnvironment.getApplication(), contact).getName());
		}
		log.setType(type);
		log.setConnect(type == AppConstants.callTypeNotConnected ? 0 : 1);
		// Connected logs get 65 seconds and missed ones 0.
		log.setSurplusTime(type == AppConstants.callTypeNotConnected ? 0 : 65);
		log.setNearest(AppConstants.stateOn);
		log.setOwner(AppConstants.userId);
		log.setCreateTime(System.currentTimeMillis());
		CallLogManager.saveCallLog(RuntimeEnvironment.getApplication(), log);
		// The short sleep gives logs saved one after another different createTime values.
		Thread.sleep(5);
	}

	private static View row(View tab, int list, int position) {
		ListView view = (ListView) tab.findViewById(list);
		// A null convertView makes the adapter build a fresh row for reading.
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
		// Takes the last child added to the content frame as the latest dialog's view.
		return content.getChildAt(content.getChildCount() - 1).findViewById(id);
	}
}
