package com.telvovex.app.phone.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;
import com.telvovex.app.phone.ui.ViewHelper;

/**
 * Keeps the row's holder so a successful avatar load can hide that row's text header. The other
 * callbacks do nothing.
 */
class ImageLoadListener implements a_2 {

	final ContactsAdapter adapter;
	final ContactsAdapter.ContactViewHolder holder;

	ImageLoadListener(ContactsAdapter adapter, ContactsAdapter.ContactViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void b(String url, View view) {
		
	}

	@Override
	public void a(String url, View view) {
		
	}

	@Override
	public void a(String url, View view, b_2 reason) {
		
	}

	// Once the avatar image is shown, the text placeholder is hidden
	@Override
	public void a(String url, View view, Bitmap loadedImage) {
		ViewHelper.hideView(holder.headerView);
	}

}
