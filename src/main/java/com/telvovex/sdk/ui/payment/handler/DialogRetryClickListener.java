/*
 * Retry button for the dialog handler's login-expired page: it removes that page and asks the
 * handler to send its request again.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.payment.checkout.ResultPage;

final class DialogRetryClickListener implements View.OnClickListener {

	private BaseDialogResultHandler handler;
	private ResultPage page;
	private NoxEvent event;

	DialogRetryClickListener(BaseDialogResultHandler handler, ResultPage page, NoxEvent event) {
		this.handler = handler;
		this.page = page;
		this.event = event;
	}

	@Override
	public final void onClick(View view) {
		// The prompt is taken off the stack before retry() runs, so it is gone before the handler
		// reissues its request.
		this.handler.host.removeScreen(this.page);
		this.handler.retry();
	}
}
