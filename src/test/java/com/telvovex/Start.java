package com.telvovex;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.telvovex.app.phone.PhoneActivity;
import com.telvovex.app.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: boots the app and its launcher under Robolectric against the stand-in
 * server, signs in through the SDK's login screen with an account made there and prints what
 * the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Host.server().addAccount("13800138000", "secret1");
		PhoneActivity phone = Host.signIn("13800138000", "secret1");
		ViewPager pager = (ViewPager) phone.findViewById(R.id.pager);
		PagerAdapter tabs = pager.getAdapter();
		System.out.println("tabs: " + tabs.getPageTitle(0) + ", " + tabs.getPageTitle(1) + ", " + tabs.getPageTitle(2)
				+ ", " + tabs.getPageTitle(3) + "; showing " + tabs.getPageTitle(pager.getCurrentItem()));
		for (Fragment tab : phone.getSupportFragmentManager().getFragments()) {
			System.out.println(tab.getClass().getSimpleName() + " shows: " + Host.texts(tab.getView()));
		}
	}
}
