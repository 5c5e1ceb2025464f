/*
 * Click handler for the answer button: it marks the call as inbound, swaps in the in-call controls
 * and answers through UCSCall with audio on the earpiece.
 */
package com.telvovex.app.phone.activity;

import android.view.View;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.ui.ViewHelper;
import com.yzx.api.UCSCall;

class AnswerClickListener implements View.OnClickListener {
	final AudioConverseActivity activity;

	AnswerClickListener(final AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// callTypeIn becomes the call log type when the record is saved.
		activity.callMode = AppConstants.callTypeIn;
		activity.fromDialLayout
				.setBackgroundResource(R.drawable.answer_call);
		ViewHelper.showView(activity.funLayout);
		ViewHelper.showView(activity.endUpLayout);
		// Ringing is stopped before answering so the ringtone does not continue once the call
		// connects.
		UCSCall.stopCallRinging();
		UCSCall.answer("");
		UCSCall.setSpeakerphone(false);
	}
}
