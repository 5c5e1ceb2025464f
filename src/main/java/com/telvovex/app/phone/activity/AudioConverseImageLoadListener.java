package com.telvovex.app.phone.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;
import com.telvovex.app.phone.ui.ViewHelper;

/**
 * Only the overload that receives a Bitmap acts: it hides headerText. The other callbacks leave
 * the header as it is.
 */
class AudioConverseImageLoadListener implements a_2 {
	final AudioConverseHandler handler;

	AudioConverseImageLoadListener(AudioConverseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view,
			b_2 failReason) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		ViewHelper.hideView(handler.activity.headerText);
	}

	@Override
	public void b(String imageUri, View view) {

	}

}
