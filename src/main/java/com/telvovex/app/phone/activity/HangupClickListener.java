/*
 * Click handler for the hang-up button: it silences ringing, turns the speaker off, ends the call
 * through UCSCall and posts FinishRunnable 1.5 s later.
 */
package com.telvovex.app.phone.activity;

import android.os.Handler;
import android.view.View;

import com.yzx.api.UCSCall;

class HangupClickListener implements View.OnClickListener {
	final AudioConverseActivity activity;

	HangupClickListener(final AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UCSCall.stopCallRinging();
		UCSCall.setSpeakerphone(false);
		UCSCall.hangUp("");
		new Handler().postDelayed(new FinishRunnable(this), 1500);
	}
}
