/*
 * Retry button for BaseResultHandler's login-expired page: it removes the page and then calls the
 * handler's retry(). onFinish() is never called on this path.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.payment.checkout.ResultPage;

final class LoginExpiredRetryListener implements View.OnClickListener {

	private BaseResultHandler handler;
	private ResultPage page;
	private NoxEvent event;

	LoginExpiredRetryListener(BaseResultHandler handler, ResultPage page, NoxEvent event) {
		this.handler = handler;
		this.page = page;
		this.event = event;
	}

	@Override
	public final void onClick(View view) {
		this.handler.host.removeScreen(this.page);
		this.handler.retry();
	}
}
