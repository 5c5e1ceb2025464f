/*
 * Checks the main PhoneActivity end to end under Robolectric, and checks that the committed R
 * class matches the resources. The start test points the SDK at a server it cannot reach and waits
 * while init is in progress. It then retries from the failure dialog once an account exists, signs
 * in, and checks the four tab fragments, the own contact, the service connection, the scope of
 * login broadcasts and receivers, and how the bottom buttons move the pager.
 */
package com.telvovex.app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telvovex.Host;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.manager.ContactManager;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.NoxStatus;
import com.yzx.api.UCSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PhoneActivityTest {
	/** Init fails while the SDK server is unreachable; "try again" once it is up leads to sign-in and the tabs. */
	@Test
	public void startSignsInAndShowsTheTabs() throws Exception {
		// The property is set before the services start and the activity is built, so the SDK's
		// init uses it.
		System.setProperty("telvovex.server", "http://127.0.0.1:9");
		Host.startServices();
		PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
		// Polls up to 200 × 50 ms and stops as soon as init is no longer in progress, which is
		// when the failure dialog is up.
		for (int i = 0; i < 200 && NoxSDKPlatform.getInitState() == NoxStatus.STATE_INIT_INITING; i++) {
			Host.settle(50);
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Try again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// The account is added before "Try again", so the sign-in that follows can find it.
		Host.server().addAccount("13800138000", "secret1");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.signIn(phone, "13800138000", "secret1");

		List<String> tabs = new ArrayList<String>();
		for (Fragment tab : phone.getSupportFragmentManager().getFragments()) {
			tabs.add(tab.getClass().getSimpleName());
		}
		// The fragment order matches the pager positions, which the checks below rely on: My is
		// item 3 and the call log is item 1.
		assertEquals("[DialFragment, CalllogFragment, ContactsFragment, MyFragment]", tabs.toString());
		Contact own = ContactManager.getLatestContact(phone);
		assertEquals("13800138000", own.getPhone());
		assertTrue(UCSService.isConnected());
		// The sign-in's own broadcasts and the app's receivers stay inside the app.
		Set<String> packages = new TreeSet<String>();
		for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// The pattern matches exactly the login and login_success actions. String.valueOf
			// turns a missing package into "null", which would then fail the set check.
			if (sent.getAction().matches("com\\.telvovex\\.app\\.phone\\.login(_success)?")) {
				packages.add(String.valueOf(sent.getPackage()));
			}
		}
		assertEquals("[com.telvovex.app.phone]", packages.toString());
		for (ShadowApplication.Wrapper receiver : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Every registered receiver must carry RECEIVER_NOT_EXPORTED, and the receiver's
			// toString names the one that fails.
			assertTrue(receiver.toString(), (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
		}

		ViewPager pager = (ViewPager) phone.findViewById(R.id.pager);
		phone.findViewById(R.id.buttom_my).performClick();
		// A tap moves the pager and marks only that bottom button as selected.
		assertEquals(3, pager.getCurrentItem());
		assertTrue(phone.findViewById(R.id.buttom_my).isSelected());
		assertFalse(phone.findViewById(R.id.buttom_dail).isSelected());
		phone.findViewById(R.id.buttom_call_log).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(phone.findViewById(R.id.buttom_call_log).isSelected());
		assertFalse(phone.findViewById(R.id.buttom_my).isSelected());
	}

	/** The build recipe's check: each constant of the committed R names a resource with that id at run time. */
	@Test
	public void everyCommittedRConstantResolvesByName() throws Exception {
		List<String> wrong = new ArrayList<String>();
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds int arrays and attribute indexes, not resource ids, so its fields
			// are skipped.
			if (type.getSimpleName().equals("styleable")) {
				continue;
			}
			for (Field field : type.getFields()) {
				// getIdentifier returns 0 for a name with no resource, so a missing resource is
				// listed as "type/name 0".
				int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(field.getName(),
						type.getSimpleName(), "com.telvovex.app.phone");
				if (id != field.getInt(null)) {
					wrong.add(type.getSimpleName() + "/" + field.getName() + " " + id);
				}
			}
		}
		// Comparing against "[]" makes a failure print every mismatched constant at once.
		assertEquals("[]", wrong.toString());
	}
}
