/*
 * Checks what reaches the user from outside the app's screens, under Robolectric. In the
 * kicked-offline test the service simulates a kick, and notice() builds the DialogActivity the
 * service started and returns its popup; the test taps one of the popup's two buttons and checks
 * the result. In the push test, message objects go straight to the push agent, and the test checks
 * the toast, the posted notification's custom layout and the click handling.
 */
package com.telvovex.app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvovex.Host;
import com.telvovex.app.phone.activity.DialogActivity;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.yzx.api.UCSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * What reaches the user from outside the screens: the kicked-offline notice, the push messages and
 * their notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	/**
	 * The signed-in screen, used for string lookups, the token pref and the pager after logout.
	 */
	private PhoneActivity phone;

	@Test
	public void kickedOfflineNoticeRestartsOrLogsOut() throws Exception {
		Host.server().addAccount("13900000301", "secret1");
		phone = Host.signIn("13900000301", "secret1");
		UCSService.simulateKickedOffline();
		PopupWindow notice = notice();
		assertTrue(Host.texts(notice.getContentView()).contains(phone.getString(R.string.your_passport_login_other_place)));
		// The login button dismisses the popup and restarts PhoneActivity. CLEAR_TOP brings the
		// existing instance to the front and drops the activities above it.
		notice.getContentView().findViewById(R.id.textViewLogin).performClick();
		assertFalse(notice.isShowing());
		// The restart intent is read from the application's shadow, not from phone.
		Intent restart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PhoneActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// A second kick starts a new DialogActivity, which notice() consumes in turn.
		UCSService.simulateKickedOffline();
		notice = notice();
		notice.getContentView().findViewById(R.id.textViewLogout).performClick();
		Host.settle(500);
		assertFalse(notice.isShowing());
		// Logout empties the token pref and removes every tab from the pager.
		assertEquals("", PhoneAppUtils.getTempPref(phone, "Passport_Cookie_Access_Token"));
		ViewPager tabs = (ViewPager) phone.findViewById(R.id.pager);
		assertEquals(0, tabs.getAdapter().getCount());
		Host.signIn(phone, "13900000301", "secret1");
		// Here the tabs are back right after signIn returns, with no polling.
		assertEquals(4, tabs.getAdapter().getCount());
	}

	@Test
	public void pushMessageAndNotificationActionReachTheUser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UMessage custom = new UMessage();
		// The custom display type is shown as a toast of the custom text, not as a notification.
		custom.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
		custom.custom = "free minutes today";
		PushAgent.getInstance(app).deliver(custom);
		Host.settle(100);
		assertEquals("free minutes today", ShadowToast.getTextOfLatestToast());

		UMessage shown = new UMessage();
		shown.builder_id = 1;
		shown.title = "Telvovex";
		shown.text = "new tariff";
		PushAgent.getInstance(app).deliver(shown);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification is the one built from the shown message.
		Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
		assertTrue(notification.getSmallIcon() != null);
		FrameLayout parent = new FrameLayout(app);
		// The RemoteViews are inflated into a parent, so the title and text views can be read by
		// id.
		parent.addView(notification.contentView.apply(app, parent));
		assertEquals("Telvovex", ((TextView) parent.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("new tariff", ((TextView) parent.findViewById(R.id.notification_text)).getText().toString());

		shown.custom = "open tariff";
		// Clicking the notification's message shows its custom text as a toast.
		PushAgent.getInstance(app).click(shown);
		assertEquals("open tariff", ShadowToast.getTextOfLatestToast());
	}

	// ---- the user's steps ----

	/** Opens the screen the service started on the kick and returns the notice it pops up. */
	private PopupWindow notice() throws Exception {
		// Settles first, so the service's start request for DialogActivity is recorded before it
		// is read.
		Host.settle(100);
		Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), open.getComponent().getClassName());
		// The screen is set up and given window focus before the latest popup is read, and that
		// popup must already be showing.
		Robolectric.buildActivity(DialogActivity.class, open).setup().windowFocusChanged(true);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}
}
