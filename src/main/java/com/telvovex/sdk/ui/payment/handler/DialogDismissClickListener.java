/*
 * Click action for the dialog handler's error pages: it takes the result page off the stack, then
 * takes off whichever screen is on top after that.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.view.View;

import com.telvovex.sdk.ui.payment.checkout.ResultPage;

final class DialogDismissClickListener implements View.OnClickListener {

	private BaseDialogResultHandler handler;
	private ResultPage page;

	DialogDismissClickListener(BaseDialogResultHandler handler, ResultPage page) {
		this.handler = handler;
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		this.handler.host.removeScreen(this.page);
		// getTop() is read after the first removal, so this removes whatever screen is top at that
		// moment. That is the one below the page only if the page itself was on top.
		this.handler.host.removeScreen(this.handler.host.getTop());
	}
}
