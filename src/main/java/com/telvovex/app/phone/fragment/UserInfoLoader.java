package com.telvovex.app.phone.fragment;

import android.os.Message;

import com.telvovex.app.phone.manager.ContactManager;

class UserInfoLoader extends Thread{
	final MyFragment profileFragment;
	UserInfoLoader(MyFragment profileFragment){
		this.profileFragment = profileFragment;
	}
	@Override
	public void run() {
		profileFragment.userInfo = ContactManager.getLatestContact(profileFragment.getActivity());
		Message msg = new Message();
		profileFragment.handler.sendMessage(msg);
	}
}
