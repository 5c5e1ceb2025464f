/*
 * Click handler for refusing an incoming call: it marks the call as not connected, shows the
 * refused image, stops ringing, hangs up and finishes the activity through FinishAfterRefuseTask.
 */
package com.telvovex.app.phone.activity;

import android.os.Handler;
import android.view.View;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.yzx.api.UCSCall;

class RefuseClickListener implements View.OnClickListener {
	final AudioConverseActivity activity;

	RefuseClickListener(final AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// callTypeNotConnected becomes the call log type when the record is saved.
		activity.callMode = AppConstants.callTypeNotConnected;
		activity.fromDialLayout
				.setBackgroundResource(R.drawable.refuse_call);
		UCSCall.stopCallRinging();
		UCSCall.hangUp("");
		// The 1.5 s delay keeps the refused image on screen before the activity closes.
		new Handler().postDelayed(new FinishAfterRefuseTask(this), 1500);
	}
}
