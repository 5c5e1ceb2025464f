/*
 * Hides ContactActivity's header text when the header photo finishes loading, so the photo
 * replaces the text. Start, failure and cancel are left empty, so the text stays in those cases.
 */
package com.telvovex.app.phone.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.telvovex.app.phone.ui.ViewHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 头像加载监听
 */
class ContactPhotoListener implements ImageLoadingListener {

	final ContactHandler handler;

	ContactPhotoListener(ContactHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The activity is reached through the ContactHandler that created this listener.
		ViewHelper.hideView(this.handler.activity.headerText);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
