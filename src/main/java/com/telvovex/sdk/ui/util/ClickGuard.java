package com.telvovex.sdk.ui.util;

import com.telvovex.sdk.ui.common.LoadingDialog;

/**
 * The recharge page's name for the LoadingDialog gate; RechargeTask opens it again.
 */
public final class ClickGuard {

	public static boolean isClickAllowed() {
		return LoadingDialog.canShow();
	}

	public static void recordClick() {
		LoadingDialog.show();
	}
}
