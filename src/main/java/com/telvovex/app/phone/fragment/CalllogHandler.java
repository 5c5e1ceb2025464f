/*
 * Refreshes both call-log adapters whenever any message arrives, whatever its contents, and then
 * decides whether the all-calls empty message shows.
 */
package com.telvovex.app.phone.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telvovex.app.phone.ui.ViewHelper;

class CalllogHandler extends Handler{
	
	final CalllogFragment fragment;
	
	
	
	CalllogHandler(CalllogFragment fragment) {
		super();
		this.fragment = fragment;
	}



	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.allCallsAdapter.notifyDataSetChanged();
		fragment.missedCallsAdapter.notifyDataSetChanged();
		// emptyMsg is shown only if the all-calls adapter has no rows and missedEmptyMsg is GONE;
		// in every other case it is hidden.
		if (fragment.allCallsAdapter != null && fragment.allCallsAdapter.getCount() <= 0 && fragment.missedEmptyMsg.getVisibility() == View.GONE) {
			ViewHelper.showView(fragment.emptyMsg);
		} else {
			ViewHelper.hideView(fragment.emptyMsg);
		}
	}
}
