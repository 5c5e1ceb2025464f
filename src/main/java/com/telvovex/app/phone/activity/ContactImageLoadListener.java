/*
 * Reacts to the contact edit screen's portrait download. Once the image is shown in the header
 * view, the header text is hidden. Start, failure and cancel do nothing, so on failure the header
 * text built from name and phone stays in place.
 */
package com.telvovex.app.phone.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvovex.app.phone.ui.ViewHelper;

class ContactImageLoadListener implements ImageLoadingListener {
	final ContactEditHandler handler;

	ContactImageLoadListener(ContactEditHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ViewHelper.hideView(handler.activity.headerText);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
