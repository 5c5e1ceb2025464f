/*
 * Click handler that calls reset on the screen stack of the WalletPage it was built with, whatever
 * view was clicked.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener implements OnClickListener {
	private WalletPage page;

	CloseClickListener(WalletPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.stack.reset();
	}

}
