package com.telvovex;

import android.app.Activity;
import android.content.Intent;

import com.telvovex.app.phone.PhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The README's start: boots the app and its launcher under Robolectric against the stand-in
 * server, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Host.server();
		Host.startServices();
		Activity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
		Host.settle(1500);
		System.out.println("PhoneActivity shows: " + Host.texts(phone));
		Intent next = Shadows.shadowOf(phone).getNextStartedActivity();
		System.out.println("then starts: " + (next == null ? null : next.getComponent().getClassName()));
	}
}
