/*
 * Receives the avatar load callbacks for one contact row and holds the ContactViewHolder that the
 * row was bound to. Only a completed load acts on the row. Started, cancelled and failed loads
 * leave the text header showing, so a row whose image fails keeps its text header.
 */
package com.telvovex.app.phone.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvovex.app.phone.ui.ViewHelper;

class ImageLoadListener implements ImageLoadingListener {

	final ContactsAdapter adapter;
	final ContactsAdapter.ContactViewHolder holder;

	ImageLoadListener(ContactsAdapter adapter, ContactsAdapter.ContactViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason reason) {
		
	}

	// Once the avatar image is shown, the text placeholder is hidden
	@Override
	public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
		ViewHelper.hideView(holder.headerView);
	}

}
