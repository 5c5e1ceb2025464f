/*
 * Drives the My tab under Robolectric the way a user would: each test adds an account on the
 * server from Host, signs in to get a PhoneActivity, taps views, then checks screen text, toasts
 * and the profile the server stored. account() and signIn() set phone, server and uid at the start
 * of each test, and the later steps read them. The package-visible static helpers (click, waitFor,
 * myTab, open, text) are shared with other tests. open() consumes the next started intent, so it
 * must follow the tap that started the activity.
 */
package com.telvovex.app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovex.Host;
import com.telvovex.app.phone.activity.ChargeDescActivity;
import com.telvovex.app.phone.activity.MyInfoActivity;
import com.telvovex.app.phone.activity.UpdateTextInfoActivity;
import com.telvovex.app.phone.activity.VersionInfoActivity;
import com.telvovex.app.phone.fragment.MyFragment;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.standin.StandInServer;
import com.umeng.fb.ConversationActivity;
import com.yzx.api.UCSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The My tab and the screens it opens (own info, version, tariff, feedback, logout), from the
 * user's taps to the screen, the SDK and the phone service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	/**
	 * The signed-in main screen, set by Host.signIn before any helper that reads it, such as
	 * pager().
	 */
	private PhoneActivity phone;
	private StandInServer server;
	/**
	 * The server id addAccount returned for this test's account, used to read or change that
	 * account's profile and surplus time.
	 */
	private String uid;

	@Test
	public void myTabShowsTheOwnAccount() throws Exception {
		account("13900000201");
		// The surplus time is set before signing in, so the tab's first load already shows 37.
		server.setSurplusTime(uid, 37);
		phone = Host.signIn("13900000201", "secret1");
		View tab = myTab(phone);
		assertEquals("13900000201", text(tab, R.id.textViewName));
		assertEquals("13900000201", text(tab, R.id.textViewNumber));
		assertEquals("37", text(tab, R.id.textViewSurplusTime));
		assertEquals("1", text(tab, R.id.textViewHeader));
	}

	@Test
	public void myInfoChangesTheNameAndThePicture() throws Exception {
		signIn("13900000202");
		// The tap only requests MyInfoActivity; open() builds the screen from the recorded intent.
		myTab(phone).findViewById(R.id.relativeLayoutContact).performClick();
		MyInfoActivity info = open(phone, MyInfoActivity.class);
		assertEquals("13900000202", text(info.getWindow().getDecorView(), R.id.textViewName));

		info.findViewById(R.id.relativeLayoutName).performClick();
		// The same intent is later passed to receiveResult to hand the editor's result code and
		// data back to info.
		Intent edit = Shadows.shadowOf(info).getNextStartedActivity();
		UpdateTextInfoActivity editor = Robolectric.buildActivity(UpdateTextInfoActivity.class, edit).setup().get();
		Host.settle(300);
		EditText field = (EditText) editor.findViewById(R.id.editTextInfo);
		assertEquals("13900000202", field.getText().toString());
		// Save is tried three times: an empty name and a 21-letter name each give their own toast,
		// and only "Alice" is accepted.
		field.setText("");
		editor.findViewById(R.id.buttonSave).performClick();
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		field.setText("abcdefghijklmnopqrstu");
		editor.findViewById(R.id.buttonSave).performClick();
		assertEquals("名字太长了", ShadowToast.getTextOfLatestToast());
		field.setText("Alice");
		editor.findViewById(R.id.buttonSave).performClick();
		// Waits for the save to reach the server before checking that the editor finishes and that
		// the profile holds the new name.
		Host.settle(800);
		assertTrue(editor.isFinishing());
		assertEquals("Alice", server.profile(uid)[0]);
		// The editor's result is handed to info by hand, so its onActivityResult runs and the
		// shown name updates.
		Shadows.shadowOf(info).receiveResult(edit, Shadows.shadowOf(editor).getResultCode(),
				Shadows.shadowOf(editor).getResultIntent());
		assertEquals("Alice", text(info.getWindow().getDecorView(), R.id.textViewName));

		// A plain picture, then a photo that stays over 100 KB even at JPEG quality 0.
		for (Bitmap photo : new Bitmap[] { Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888), noise(1800) }) {
			// Each pass follows the order the screen starts its intents: header row, album choice,
			// pick result, crop request, crop result.
			info.findViewById(R.id.relativeLayoutHeaderImage).performClick();
			info.findViewById(R.id.textViewPhotoAlbum).performClick();
			Intent pick = Shadows.shadowOf(info).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// Returning a picked image URI makes the screen ask for a crop whose output file is
			// named in EXTRA_OUTPUT.
			Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			Intent crop = Shadows.shadowOf(info).getNextStartedActivity();
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			// The test writes the JPEG itself to the path the crop request named, taking the crop
			// app's part.
			File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			FileOutputStream out = new FileOutputStream(cropped);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// Cleared so that waitFor sees only this upload's toast, not one left from the name
			// edit or the previous pass.
			ShadowToast.reset();
			Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(phone.getString(R.string.face_upload_success), ShadowToast.getTextOfLatestToast());
			// profile()[1] is the picture field on the server, and [0] is the name checked above.
			assertFalse(server.profile(uid)[1].isEmpty());
		}
		// Once a picture is set, the header's text view is hidden.
		assertEquals(View.GONE, info.findViewById(R.id.textViewHeader).getVisibility());

		info.finish();
		// Switching to the dial tab first means myTab's tap enters the My tab again, so it loads
		// the updated name and picture.
		phone.findViewById(R.id.buttom_dail).performClick();
		final View tab = myTab(phone);
		assertEquals("Alice", text(tab, R.id.textViewName));
		// The header may hide after the name shows, so the test polls instead of checking once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tab.findViewById(R.id.textViewHeader).getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void versionTariffAndFeedbackScreensOpen() throws Exception {
		signIn("13900000203");
		View tab = myTab(phone);
		tab.findViewById(R.id.relativeLayoutVersionInfo).performClick();
		VersionInfoActivity version = open(phone, VersionInfoActivity.class);
		assertTrue(Host.texts(version).contains("V1.0"));
		tab.findViewById(R.id.relativeLayoutChargeDesc).performClick();
		ChargeDescActivity tariff = open(phone, ChargeDescActivity.class);
		assertTrue(Host.texts(tariff).contains(phone.getString(R.string.phone_plan)));
		// The back row finishes the tariff screen.
		tariff.findViewById(R.id.rl_back).performClick();
		assertTrue(tariff.isFinishing());
		// Only the class of the started intent is checked; the feedback screen is never built.
		tab.findViewById(R.id.relativeLayoutFeedback).performClick();
		assertEquals(ConversationActivity.class.getName(),
				Shadows.shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginButtonAndLogoutStartTheLoginAgain() throws Exception {
		signIn("13900000204");
		// The login button empties the pager at once and shows a dialog with the start-login
		// message until sign-in restores the four tabs.
		myTab(phone).findViewById(R.id.buttonLogin).performClick();
		// Runs the work the click posted, so the empty pager and the dialog can be checked before
		// anything else happens.
		ShadowLooper.idleMainLooper();
		assertEquals(0, pager().getAdapter().getCount());
		assertEquals(phone.getString(R.string.server_start_login),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager().getAdapter().getCount() == 4;
			}
		});

		assertTrue(UCSService.isConnected());
		assertFalse(PhoneAppUtils.getTempPref(phone, "Passport_Cookie_Access_Token").isEmpty());
		myTab(phone).findViewById(R.id.relativeLayoutContact).performClick();
		MyInfoActivity info = open(phone, MyInfoActivity.class);
		// Logout finishes the info screen, then clears the token to an empty string, disconnects
		// the service, logs the SDK out and empties the pager.
		info.findViewById(R.id.buttonLogout).performClick();
		assertTrue(info.isFinishing());
		Host.settle(500);
		assertEquals(phone.getString(R.string.logout_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("", PhoneAppUtils.getTempPref(phone, "Passport_Cookie_Access_Token"));
		assertFalse(UCSService.isConnected());
		assertFalse(NoxSDKPlatform.getInstance().isLogined());
		assertEquals(0, pager().getAdapter().getCount());
		// Signing in again on the same activity brings the four tabs back.
		Host.signIn(phone, "13900000204", "secret1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager().getAdapter().getCount() == 4;
			}
		});
	}

	// ---- the user's steps ----

	private void account(String number) throws Exception {
		// External storage is reported mounted before any screen reads its state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = Host.server();
		// addAccount returns the account's uid, which the tests use for server queries.
		uid = server.addAccount(number, "secret1");
	}

	private void signIn(String number) throws Exception {
		account(number);
		phone = Host.signIn(number, "secret1");
	}

	/** Taps the button with this label. */
	static void click(View root, String label) {
		// Only touchable views are searched; the first TextView (Button included) whose text
		// equals label is tapped, and no match throws an AssertionError naming the label.
		for (View v : root.getTouchables()) {
			if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	/** Idles until done holds, for at most 6 s. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// 300 rounds of 20 ms give the 6 s bound; done is called once more afterwards, so a
		// timeout fails the assertion.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Host.settle(20);
		}
		assertTrue(done.call());
	}

	/** Taps the My tab; returns its view once the own info has loaded. */
	static View myTab(PhoneActivity phone) throws Exception {
		phone.findViewById(R.id.buttom_my).performClick();
		Host.settle(300);
		// The fragment is found by type among the activity's fragments; null comes back if no
		// MyFragment is attached.
		for (Fragment fragment : phone.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MyFragment) {
				return fragment.getView();
			}
		}
		return null;
	}

	/** Opens the screen the last tap asked for. */
	static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		// The intent is consumed here, so a second open() without a new tap gets null and fails
		// assertNotNull.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup() takes the screen through create, start and resume with the started intent.
		T screen = Robolectric.buildActivity(type, next).setup().get();
		Host.settle(300);
		return screen;
	}

	private ViewPager pager() {
		return (ViewPager) phone.findViewById(R.id.pager);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Bitmap noise(int side) {
		// Random(1) gives the same pixels in every run. OR-ing 0xff000000 makes each random colour
		// opaque, and 1800 × 1800 = 3,240,000 such pixels keep the JPEG large.
		int[] pixels = new int[side * side];
		java.util.Random random = new java.util.Random(1);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xff000000 | random.nextInt();
		}
		return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
	}
}
