/*
 * Toggles the speakerphone on click, showing the pressed image when it turns on and the normal
 * image when it turns off.
 */
package com.telvovex.app.phone.activity;

import android.view.View;

import com.telvovex.app.phone.R;
import com.yzx.api.UCSCall;

class SpeakerToggleListener implements View.OnClickListener {
	final AudioConverseActivity activity;

	SpeakerToggleListener(final AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The icon is chosen from the state before the flip, so it matches the state after it.
		if (UCSCall.isSpeakerphoneOn()) {
			activity.speakerButton
					.setBackgroundResource(R.drawable.converse_speaker);
		} else {
			activity.speakerButton
					.setBackgroundResource(R.drawable.converse_speaker_down);
		}
		UCSCall.setSpeakerphone(!UCSCall.isSpeakerphoneOn());
	}
}
