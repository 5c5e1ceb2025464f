/*
 * Drives the contacts features of PhoneActivity through Robolectric the way a user would: it taps
 * tabs and buttons and types into fields, then checks the list, toasts, started intents, the local
 * database through ContactManager and SettingManager, and the friend list on the server from
 * Host.server(). Each test starts with signIn. That call creates a new account, resets the static
 * database session and search cache, and stores the activity and account id in the fields the
 * helpers read. Background work is awaited through until, which polls a condition while
 * Host.settle lets time pass. Robolectric only records the screens the app starts, so the helpers
 * build each one from its recorded intent.
 */
package com.telvovex.app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.telvovex.Host;
import com.telvovex.app.phone.activity.AudioConverseActivity;
import com.telvovex.app.phone.activity.ContactActivity;
import com.telvovex.app.phone.activity.ContactEditActivity;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Setting;
import com.telvovex.app.phone.fragment.ContactsFragment;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.app.phone.manager.DaoSessionProvider;
import com.telvovex.app.phone.manager.SettingManager;
import com.telvovex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The contacts tab, the contact and editor screens and the contact sync, from the user's taps to
 * the screen, the database and the phone service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * The signed-in activity that holds the tabs, set by signIn and read by every helper that taps
	 * or looks up the tabs.
	 */
	private PhoneActivity phone;
	/**
	 * Account id on the server for the current test, used to read that account's friends with
	 * Host.server().friends(uid).
	 */
	private String uid;

	@Test
	public void listIsSortedSearchedAndJumpedByLetter() throws Exception {
		// Friends are given as "name:phone" and are added out of order, so the asserted order
		// below comes from the app's sorting: 阿明 under A, Bob under B, 李四 under L, 张三 under Z.
		signIn("13900000101", "Bob:13900000003", "李四:13800000002", "张三:13800000001", "阿明:13700000004");
		new ContactsFragment().setUserVisibleHint(true); // the pager may tell a tab before its view is made
		View tab = refresh();
		assertEquals("[阿明, Bob, 李四, 张三]", names(tab).toString());
		assertEquals("[A, B, L, Z]", sections(tab).toString());

		EditText search = (EditText) tab.findViewById(R.id.search_edit_text);
		search.requestFocus();
		// "zs" matches 张三 by the initials of its name, and the clear button appears once the field
		// has text.
		search.setText("zs");
		assertTrue(search.isShown() && tab.findViewById(R.id.iv_clear).isShown());
		assertEquals("[张三]", names(tab).toString());
		// "0002" matches 李四 by a part of its phone number, and the letter bar is hidden while a
		// search is shown.
		search.setText("0002");
		assertEquals("[李四]", names(tab).toString());
		assertEquals(View.GONE, tab.findViewById(R.id.quick_alphabetic_bar).getVisibility());
		tab.findViewById(R.id.iv_clear).performClick();
		assertEquals("", search.getText().toString());
		assertEquals("[阿明, Bob, 李四, 张三]", names(tab).toString());

		View bar = tab.findViewById(R.id.quick_alphabetic_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Treats the bar as 27 equal slots and touches the middle of the last one. The test
		// expects the list to select row 3, which is 张三, the only Z entry.
		float z = bar.getHeight() * 26.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, z, 0));
		assertEquals(3, ((ListView) tab.findViewById(R.id.contacts_list_view)).getSelectedItemPosition());
	}

	@Test
	public void contactScreenShowsTheContactAndCallsIt() throws Exception {
		signIn("13900000102", "张三:13800000001");
		ContactActivity contact = openContact(refresh(), 0);
		List<String> texts = Host.texts(contact);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("张", "张三", "13800000001",
				contact.getString(R.string.contact_desc_blank))));

		// The call button is checked with an active Wi-Fi network. mTypeName is set by reflection
		// because ShadowNetworkInfo.newInstance does not take a type name.
		ConnectivityManager network = (ConnectivityManager) contact.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Shadows.shadowOf(network).setActiveNetworkInfo(wifi);
		contact.findViewById(R.id.rl_call_zone).performClick();
		Intent call = Shadows.shadowOf(contact).getNextStartedActivity();
		assertEquals(AudioConverseActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000001", call.getStringExtra(AppConstants.callPhoneKey));
		assertEquals("张三", call.getStringExtra(AppConstants.nickNameKey));
		assertEquals(5, call.getIntExtra(AppConstants.callTypeKey, -1));
	}

	@Test
	public void newContactIsSavedListedAndEdited() throws Exception {
		signIn("13900000103");
		View tab = contactsTab();
		tab.findViewById(R.id.imageButtonAdd).performClick();
		ContactEditActivity editor = editor(Shadows.shadowOf(phone).getNextStartedActivity());
		TextView save = (TextView) editor.findViewById(R.id.textViewSave);
		// Save stays disabled until a name is typed, as the next assertion shows.
		assertFalse(save.isEnabled());
		type(editor, R.id.editTextName, "王五");
		assertTrue(save.isEnabled());
		type(editor, R.id.editTextPhone, "13700000005");
		type(editor, R.id.editTextDesc, "colleague");
		save.performClick();
		finished(editor);
		assertEquals(editor.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		Map<String, Object> friend = Host.server().friends(uid).get(0);
		assertEquals("王五", friend.get("friendlyName"));
		// The server stores the phone as a Long, so 13700000005 is compared as a long and not as a
		// string.
		assertEquals(13700000005L, friend.get("phone"));
		long serverId = (Long) friend.get("id");
		// The editor returns the new server id in its result intent under contactIdKey.
		assertEquals(serverId, Shadows.shadowOf(editor).getResultIntent().getLongExtra(AppConstants.contactIdKey, -1));
		assertEquals("colleague", ContactManager.findContactByServerId(editor, serverId).getDetails());
		back();
		assertEquals("[王五]", names(tab).toString());
		((EditText) tab.findViewById(R.id.search_edit_text)).setText("ww");
		assertEquals("[王五]", names(tab).toString());

		// Opening the editor with contactIdKey loads that contact. Save stays disabled until a
		// field changes.
		editor = editor(new Intent(phone, ContactEditActivity.class).putExtra(AppConstants.contactIdKey, serverId));
		save = (TextView) editor.findViewById(R.id.textViewSave);
		assertEquals("王五", ((EditText) editor.findViewById(R.id.editTextName)).getText().toString());
		assertFalse(save.isEnabled());
		type(editor, R.id.editTextDesc, "boss");
		assertTrue(save.isEnabled());
		type(editor, R.id.editTextName, "安六");
		type(editor, R.id.editTextPhone, "13700000006");
		save.performClick();
		finished(editor);
		assertEquals("boss", Host.server().friends(uid).get(0).get("details"));
		// The edit updates the same friend on the server rather than adding a second one.
		assertEquals(1, Host.server().friends(uid).size());
		assertEquals("boss", ContactManager.findContactByServerId(editor, serverId).getDetails());
		back();
		assertEquals("[]", names(tab).toString());
		// The new name matches by its initials "al", the new phone matches by "0006", and an empty
		// search lists it again. The old phone "0005" no longer matches, and the only section left
		// is A.
		for (String found : new String[] { "al", "0006", "" }) {
			((EditText) tab.findViewById(R.id.search_edit_text)).setText(found);
			assertEquals(found, "[安六]", names(tab).toString());
		}
		assertEquals("[A]", sections(tab).toString());
		((EditText) tab.findViewById(R.id.search_edit_text)).setText("0005");
		assertEquals("[]", names(tab).toString());
	}

	@Test
	public void editorChecksSaveNothing() throws Exception {
		signIn("13900000104");
		// An intent without contactIdKey opens an empty editor for a new contact. Each refused
		// save must leave both the server and the database empty.
		ContactEditActivity editor = editor(new Intent(phone, ContactEditActivity.class));
		type(editor, R.id.editTextName, "王五");
		type(editor, R.id.editTextPhone, "");
		assertSaveRefused(editor, R.string.number_is_empty);
		type(editor, R.id.editTextName, "");
		type(editor, R.id.editTextPhone, "13700000005");
		assertSaveRefused(editor, R.string.name_is_empty);
		// 16 digits is refused as too long, while the 11-digit number below passes that check.
		type(editor, R.id.editTextPhone, "1370000000512345");
		type(editor, R.id.editTextName, "王五");
		assertSaveRefused(editor, R.string.phone_too_long);
		type(editor, R.id.editTextPhone, "13700000005");
		// 11 characters is refused as too long.
		type(editor, R.id.editTextName, "王五王五王五王五王五王");
		assertSaveRefused(editor, R.string.name_too_long);
		type(editor, R.id.editTextName, "王五");
		// 46 characters is refused as too long.
		type(editor, R.id.editTextDesc, "0123456789012345678901234567890123456789012345");
		assertSaveRefused(editor, R.string.description_too_long);
	}

	@Test
	public void photoFromCameraIsCroppedShownAndUploaded() throws Exception {
		signIn("13900000105");
		ContactEditActivity editor = editor(new Intent(phone, ContactEditActivity.class));
		editor.findViewById(R.id.circleImageViewHeader).performClick();
		dialogView(editor, R.id.textViewPhotoAlbum).performClick();
		Intent album = Shadows.shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// A picked album image is passed straight to the next started activity as its data.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		Shadows.shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, Shadows.shadowOf(editor).getNextStartedActivity().getData());

		editor.findViewById(R.id.circleImageViewHeader).performClick();
		dialogView(editor, R.id.textViewCamera).performClick();
		Intent camera = Shadows.shadowOf(editor).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Nothing real captures a photo, so a JPEG is written to the file the camera intent names
		// before its result is delivered.
		writeJpeg((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Shadows.shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = Shadows.shadowOf(editor).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop starts from the camera's output file, and the cropped file written next is what
		// gets uploaded.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		File cropped = writeJpeg((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Shadows.shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertNotNull(((android.widget.ImageView) editor.findViewById(R.id.circleImageViewHeader)).getDrawable());
		assertEquals(View.GONE, editor.findViewById(R.id.textViewHeader).getVisibility());

		type(editor, R.id.editTextName, "王五");
		type(editor, R.id.editTextPhone, "13700000005");
		editor.findViewById(R.id.textViewSave).performClick();
		finished(editor);
		String head = (String) Host.server().friends(uid).get(0).get("headPortrait");
		assertTrue(head, head.startsWith("head/"));
		// The uploaded head portrait is fetched back from the server and must have the same byte
		// length as the cropped file.
		assertEquals(cropped.length(), fetch(head).length);
		assertEquals(head, ContactManager.findContactByServerId(editor,
				(Long) Host.server().friends(uid).get(0).get("id")).getHeadPortrait());
	}

	@Test
	public void contactIsDeletedFromTheEditorAndFromTheContactMenu() throws Exception {
		signIn("13900000106", "张三:13800000001", "李四:13800000002");
		View tab = refresh();
		// Friends come back in the order they were added, so index 0 is 张三.
		long zhang = ((Long) Host.server().friends(uid).get(0).get("id"));

		ContactEditActivity editor = editor(new Intent(phone, ContactEditActivity.class).putExtra(AppConstants.contactIdKey, zhang));
		editor.findViewById(R.id.buttonRemove).performClick();
		dialogView(editor, R.id.textViewConfirmSure).performClick();
		finished(editor);
		assertEquals(editor.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertNull(ContactManager.findContactByServerId(editor, zhang));
		assertEquals("李四", Host.server().friends(uid).get(0).get("friendlyName"));
		back();
		assertEquals("[李四]", names(tab).toString());

		ContactActivity contact = openContact(tab, 0);
		contact.findViewById(R.id.textViewEdit).performClick();
		dialogView(contact, R.id.textViewRemove).performClick();
		// Lets delayed main-thread work run, so the confirm dialog is the last one shown before
		// its title is read.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(contact.getString(R.string.deleteFriend),
				((TextView) dialogView(contact, R.id.textViewTitle)).getText().toString());
		dialogView(contact, R.id.textViewConfirmSure).performClick();
		finished(contact);
		assertEquals(contact.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.server().friends(uid).isEmpty());
		assertTrue(ContactManager.listContacts(contact).isEmpty());
		back();
		assertEquals("[]", names(tab).toString());

		// A contact screen or a delete for an id that no contact has does nothing.
		ContactActivity none = Robolectric.buildActivity(ContactActivity.class).setup().get();
		none.findViewById(R.id.rl_call_zone).performClick();
		assertEquals(null, Shadows.shadowOf(none).getNextStartedActivity());
		ContactManager.deleteContact(none, -1L);
	}

	@Test
	public void syncUploadsThePhonesNewMobileContacts() throws Exception {
		signIn("13900000107", "张三:13800000001");
		// The phone book rows test normalization and filtering. "138 0000 0001" and "+86
		// 137-0000-0005" become plain 11-digit numbers. 张三 matches an existing friend and is not
		// uploaded twice. The landline "010-12345678" is not uploaded, and the nameless row takes
		// its number as its name.
		PhoneBook.rows.add(new String[] { "张三", "138 0000 0001" });
		PhoneBook.rows.add(new String[] { "王五", "+86 137-0000-0005" });
		PhoneBook.rows.add(new String[] { "Office", "010-12345678" });
		PhoneBook.rows.add(new String[] { "", "13600000006" });
		// Registers PhoneBook under the contacts authority, so the app's contacts query reaches it
		// during the sync.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		View tab = refresh();

		assertEquals(phone.getString(R.string.contact_sync_finished), ShadowToast.getTextOfLatestToast());
		assertEquals("[13600000006, 王五, 张三]", names(tab).toString());
		List<String> uploaded = new ArrayList<String>();
		for (Map<String, Object> friend : Host.server().friends(uid)) {
			uploaded.add(friend.get("friendlyName") + ":" + friend.get("phone"));
		}
		assertEquals("[张三:13800000001, 王五:13700000005, 13600000006:13600000006]", uploaded.toString());
		assertEquals(3, ContactManager.listContacts(phone).size());
		Setting synced = SettingManager.getSettingDao(phone).load(AppConstants.lastSyncTimeKey);
		// A successful sync stores a last-sync setting owned by the signed-in user with a positive
		// value.
		assertEquals(Long.valueOf(AppConstants.userId), synced.getOwner());
		assertTrue(Long.parseLong(synced.getValue()) > 0);

		// No reply, then a reply with an error code: the sync fails and the contacts stay.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every request with HTTP 200 and a body that carries an error code.
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("{\"error_code\":1}".getBytes());
			exchange.close();
		});
		failing.start();
		String server = System.getProperty("telvovex.server");
		// Port 9 gives no reply, and the second address gives the error reply. The finally block
		// restores the server property so later requests in this test reach the real server again.
		for (String down : new String[] { "http://127.0.0.1:9", "http://127.0.0.1:" + failing.getAddress().getPort() }) {
			System.setProperty("telvovex.server", down);
			try {
				refresh();
			} finally {
				System.setProperty("telvovex.server", server);
			}
			assertEquals(phone.getString(R.string.contact_sync_fail), ShadowToast.getTextOfLatestToast());
			assertEquals("[13600000006, 王五, 张三]", names(tab).toString());
			assertEquals(3, ContactManager.listContacts(phone).size());
		}
		failing.stop(0);
	}

	/** The phone's own contacts, as the contacts provider gives them. */
	public static class PhoneBook extends ContentProvider {
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Values go in by position: name, number, then a 1-based row id. The projection must
			// therefore name exactly three columns in that order, or MatrixCursor.addRow throws.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				cursor.addRow(new Object[] { rows.get(i)[0], rows.get(i)[1], i + 1 });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---- the user's steps ----

	/** Signs in with friends "name:phone" on the phone service, and shows the tabs. */
	private void signIn(String number, String... friends) throws Exception {
		StandInServer server = Host.server();
		uid = server.addAccount(number, "secret1");
		for (String friend : friends) {
			// The split order is name then phone, and addFriend takes the phone before the name.
			server.addFriend(uid, friend.split(":")[1], friend.split(":")[0]);
		}
		// A fresh start of the app, on a phone with storage: no database or search cache of an earlier test.
		ReflectionHelpers.setStaticField(DaoSessionProvider.class, "sDaoSession", null);
		ReflectionHelpers.setStaticField(ContactSearcher.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone = Host.signIn(number, "secret1");
	}

	private static byte[] fetch(String resource) throws Exception {
		// Reads the resource from the server named by the telvovex.server property until read
		// returns no more bytes.
		java.io.InputStream in = new java.net.URL(System.getProperty("telvovex.server") + "/res/" + resource).openStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Returns null when no ContactsFragment is attached yet.
	 */
	private Fragment contactsFragment() {
		for (Fragment fragment : phone.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ContactsFragment) {
				return fragment;
			}
		}
		return null;
	}

	/** Taps the contacts tab; returns the tab's view. */
	private View contactsTab() throws Exception {
		// Host.settle gives the tab switch time to attach the fragment and its view before it is
		// read.
		phone.findViewById(R.id.buttom_contact).performClick();
		Host.settle(100);
		return contactsFragment().getView();
	}

	/** Taps the contacts tab and its refresh button, and waits till the button is back. */
	private View refresh() throws Exception {
		final View tab = contactsTab();
		tab.findViewById(R.id.imageButtonRefresh).performClick();
		until(() -> tab.findViewById(R.id.imageButtonRefresh).isEnabled());
		return tab;
	}

	/** Comes back to the tabs from a screen the app opened over them. */
	private void back() throws Exception {
		// Pausing and resuming PhoneActivity runs its resume path. The tests read the list only
		// after this, and expect it to show saved and deleted contacts.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(phone);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(phone);
		Host.settle(100);
	}

	/** Taps a row of the contact list and opens the screen it asks for. */
	private ContactActivity openContact(View tab, int row) throws Exception {
		ListView list = (ListView) tab.findViewById(R.id.contacts_list_view);
		// A new row view is built from the adapter and clicked. Robolectric only records the
		// intent that click starts.
		list.getAdapter().getView(row, null, list).findViewById(R.id.contact_item).performClick();
		Intent open = Shadows.shadowOf(phone).getNextStartedActivity();
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, open).setup().get();
		// Waits until the name is loaded into the screen.
		until(() -> ((TextView) contact.findViewById(R.id.textViewName)).length() > 0);
		return contact;
	}

	private ContactEditActivity editor(Intent intent) throws Exception {
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, intent).setup().get();
		// Waits until either an existing contact's name is loaded or the remove button is hidden,
		// the state of an editor for a new contact.
		until(() -> ((TextView) editor.findViewById(R.id.editTextName)).length() > 0
				|| editor.findViewById(R.id.buttonRemove).getVisibility() == View.GONE);
		return editor;
	}

	/** Lets the app work until the condition holds, for at most ten seconds. */
	private static void until(Callable<Boolean> done) throws Exception {
		// 200 checks 50 ms apart come to ten seconds. The assertion after the loop fails the test
		// if the condition never held.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Host.settle(50);
		}
		assertTrue("timed out", done.call());
	}

	private static void finished(Activity activity) throws Exception {
		// Waits until the activity has called finish, which the app does after a save or delete
		// succeeds.
		until(() -> activity.isFinishing());
	}

	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	private void assertSaveRefused(ContactEditActivity editor, int message) throws Exception {
		// Settles 300 ms so the refusal toast is shown before it is read.
		editor.findViewById(R.id.textViewSave).performClick();
		Host.settle(300);
		assertEquals(editor.getString(message), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.server().friends(uid).isEmpty());
		assertTrue(ContactManager.listContacts(editor).isEmpty());
	}

	/** A view of the dialog shown last over the activity. */
	private static View dialogView(Activity activity, int id) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Relies on the dialog being added as the last child of the activity's content view, so it
		// finds views in the most recent dialog only.
		return content.getChildAt(content.getChildCount() - 1).findViewById(id);
	}

	private static File writeJpeg(Uri uri) throws Exception {
		File file = new File(uri.getPath());
		FileOutputStream out = new FileOutputStream(file);
		// Writes a blank 150 by 150 image as a JPEG at quality 90. The file is returned so its
		// length can be compared with the upload.
		Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** The names the contact list shows, top to bottom. */
	private static List<String> names(View tab) {
		List<String> names = new ArrayList<String>();
		ListView list = (ListView) tab.findViewById(R.id.contacts_list_view);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no view to reuse builds each row anew, so every row is read even if the
			// list has not laid it out.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name_text_view)).getText().toString());
		}
		return names;
	}

	/** The section letters the contact list shows. */
	private static List<String> sections(View tab) {
		List<String> letters = new ArrayList<String>();
		ListView list = (ListView) tab.findViewById(R.id.contacts_list_view);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView letter = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.alphabet_text_view);
			// A row's letter counts only when its header is visible, so each section letter is
			// listed once, as the list shows it.
			if (((View) letter.getParent()).getVisibility() == View.VISIBLE) {
				letters.add(letter.getText().toString());
			}
		}
		return letters;
	}
}
