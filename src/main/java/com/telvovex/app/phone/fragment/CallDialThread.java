package com.telvovex.app.phone.fragment;

import com.telvovex.app.phone.ui.AppUtils2;

class CallDialThread extends Thread{
	final DialFragment dialFragment;
	final String number;
	CallDialThread(DialFragment dialFragment,String number){
		this.dialFragment = dialFragment;
		this.number = number;
	}
	@Override
	public void run() {
		AppUtils2.dial(dialFragment.getActivity(),number);
	}
	
}
