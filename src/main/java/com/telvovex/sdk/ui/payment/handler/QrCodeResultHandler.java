package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.DownloadGamePage;
import com.nox.client.entity.KSCommonEntity;

/**
 * Shows the QR code page when the request succeeds and closes the parent's page. Every result
 * goes back to the same listener that retry() uses.
 */
final class QrCodeResultHandler extends BaseResultHandler<KSCommonEntity> {

	private DownloadUrlListener parent;
	private OnCommonListener listener;

	QrCodeResultHandler(DownloadUrlListener parent, String title, ScreenStack host, Context context, OnCommonListener listener) {
		super(title, host, context);
		this.parent = parent;
		this.listener = listener;
	}

	@Override
	public final void onFinish() {
		this.parent.page.dismiss();
	}

	@Override
	public final void retry() {
		SdkHolder.getInstance().getSession().requestQrCode(this.listener);
	}

	@Override
	public final void onSuccess(NoxEvent<KSCommonEntity> event) {
		// The new page is pushed before onFinish() dismisses the parent's page, so a screen is
		// always on the stack.
		DownloadGamePage page = new DownloadGamePage(this.parent.host, this.parent.context);
		// Assumes the success payload has a "qrCode" param; its string form is used as the URL.
		page.setQrUrl(event.getObject().getParams("qrCode").toString());
		page.showQrCode();
		this.parent.host.pushScreen(page);
		onFinish();
	}
}
