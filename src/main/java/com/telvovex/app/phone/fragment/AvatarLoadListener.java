package com.telvovex.app.phone.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvovex.app.phone.ui.ViewHelper;

class AvatarLoadListener implements ImageLoadingListener {
	final UserInfoHandler handler;
	AvatarLoadListener(UserInfoHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		ViewHelper.hideView(handler.profileFragment.headerText);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
