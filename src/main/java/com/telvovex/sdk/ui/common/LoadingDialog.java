package com.telvovex.sdk.ui.common;

/**
 * The shared gate that keeps a second submit out while one request is in flight. show() closes
 * it, dismiss() opens it again; the waiting indicator itself is each page's own toast.
 */
public final class LoadingDialog {

	private static boolean showing = false;

	public static synchronized boolean canShow() {
		return !showing;
	}

	public static synchronized void show() {
		showing = true;
	}

	public static synchronized void dismiss() {
		showing = false;
	}

	public static boolean canProceed() {
		return canShow();
	}

	public static void markProceeding() {
		show();
	}

	public static void hide() {
		dismiss();
	}
}
