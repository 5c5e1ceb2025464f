/*
 * Supplies the main screen's pages, where positions 0 to 3 give a dial, call log, contacts and my
 * fragment with matching literal titles. The page count is a separate field set by the constructor
 * or by setCount, not derived from the switch.
 */
package com.telvovex.app.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvovex.app.phone.fragment.BaseFragment;
import com.telvovex.app.phone.fragment.CalllogFragment;
import com.telvovex.app.phone.fragment.ContactsFragment;
import com.telvovex.app.phone.fragment.DialFragment;
import com.telvovex.app.phone.fragment.MyFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
	
	private int count;

    public MainPagerAdapter(FragmentManager supportFragmentManager, int count) {
        super(supportFragmentManager);
        this.count = count;
    }
    
    /**
     * Changes only the stored count; the pager sees the new value after notifyDataSetChanged.
     */
    public void setCount(int count) {
		this.count = count;
	}

	@Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
    	// A new fragment is built on each call; the state adapter calls this only when a page has
    	// no existing fragment.
    	BaseFragment baseFragment = null;
        switch (position) {
            case 0:
            	baseFragment = new DialFragment();
                break;
            case 1:
            	baseFragment = new CalllogFragment();
                break;
            case 2:
            	baseFragment = new ContactsFragment();
                break;
            case 3:
            	baseFragment = new MyFragment();
                break;
            // Positions beyond 3 fall back to the dial page, though getPageTitle returns null for
            // them.
            default:
            	baseFragment = new DialFragment();
                break;
        }
        return baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
            	title = "dail";
                break;
            case 1:
            	title = "calllog";
                break;
            case 2:
            	title = "contacts";
                break;
            case 3:
            	title = "my";
                break;
            default:
            	title = null;
                break;
        }
        return title;
    }
}
