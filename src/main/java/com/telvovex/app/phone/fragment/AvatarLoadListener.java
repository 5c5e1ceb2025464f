package com.telvovex.app.phone.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;
import com.telvovex.app.phone.ui.ViewHelper;

class AvatarLoadListener implements a_2 {
	final UserInfoHandler handler;
	AvatarLoadListener(UserInfoHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		ViewHelper.hideView(handler.profileFragment.headerText);
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
