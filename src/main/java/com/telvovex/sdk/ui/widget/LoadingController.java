/*
 * Holds a ToastWindow and the text tied to it. Because the text field also marks whether something
 * is shown, dismiss removes the window only after some text was set, and then clears it.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;

public final class LoadingController {
	private String text;
	private ToastWindow toast;
	
	public LoadingController(Context context) {
		this.toast = new ToastWindow(context);
	}

	public final synchronized void dismiss() {
		if (this.text != null) {
			this.toast.dismiss();
			this.setText(null);
		}
	}

	public final void setState(int mode) {
		// Passes the mode to setFullWidth, which acts only on the PRIMARY style.
		this.toast.setFullWidth(mode);
		
	}

	public final void setText(String text) {
		this.text = text;
		
	}

	public final ToastWindow getToast() {
		return this.toast;
	}

	public final String getText() {
		return this.text;
	}

	public final void setTip(String tip) { this.setText(tip); }
	public final void setLastMessage(String message) { this.setText(message); }
	public final String getTip() { return this.getText(); }
	public final String getLastMessage() { return this.getText(); }
	public final void clearTip() { this.dismiss(); }
	public final void hide() { this.dismiss(); }
}
