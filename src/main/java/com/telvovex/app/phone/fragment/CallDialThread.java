package com.telvovex.app.phone.fragment;

import com.telvovex.app.phone.ui.PhoneAppUtils;

class CallDialThread extends Thread{
	final DialFragment dialFragment;
	final String number;
	CallDialThread(DialFragment dialFragment,String number){
		this.dialFragment = dialFragment;
		this.number = number;
	}
	@Override
	public void run() {
		PhoneAppUtils.dial(dialFragment.getActivity(),number);
	}
	
}
