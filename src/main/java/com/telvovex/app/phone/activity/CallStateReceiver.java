/*
 * Receives call broadcasts for AudioConverseActivity and turns each into status text, ringing and
 * audio changes, or a delayed finish of the activity. Each action string is tested on its own, and
 * the actions differ, so an intent only runs the block for its action. For dial-state broadcasts
 * the numeric state picks a message, then decides whether ringing stops and whether the screen
 * closes after 1.5 s or 3 s. The activity fields answered and speakerWasOn carry state from the
 * answer broadcast into later headset-plug broadcasts.
 */
package com.telvovex.app.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.constant.DialStateMessages;
import com.telvovex.app.phone.ui.CustomToast;
import com.telvovex.app.phone.ui.ViewHelper;
import com.yzx.api.UCSCall;

class CallStateReceiver extends BroadcastReceiver {
	final AudioConverseActivity activity;

	CallStateReceiver(final AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.telvovex.app.phone.dial.state")) {
			// State defaults to 0 when the extra is absent.
			int dialState = intent.getIntExtra("state", 0);
			// Codes mapped in DialStateMessages take priority over the switch below; 300222 leaves
			// infoText unchanged even when mapped.
			if (DialStateMessages.messages.keySet().contains(dialState)) {
				if (dialState != 300222)
					activity.infoText
							.setText(DialStateMessages.messages.get(dialState));
			} else if (dialState >= 300233 && dialState <= 300243) {
				// Only codes from 300233 to 300243 that DialStateMessages does not map reach this
				// switch; for example 300238 shows the request-timeout string.
				switch (dialState) {
				case 300233:
					activity.infoText
							.setText(activity
									.getString(R.string.huibo_zhu_call_not_bind));
					break;
				case 300234:
					activity.infoText
							.setText(activity
									.getString(R.string.huibo_bind_exception));
					break;
				case 300235:
					activity.infoText
							.setText(activity
									.getString(R.string.huibo_jianquan_error));
					break;
				case 300236:
					activity.infoText.setText(activity.getString(R.string.huibo_io_error));
					break;
				case 300237:
					activity.infoText
							.setText(activity
									.getString(R.string.huibo_success_json_error));
					break;
				case 300238:
					activity.infoText
							.setText(activity
									.getString(R.string.huobo_request_timeout));
					break;
				case 300239:
					activity.infoText
							.setText(activity
									.getString(R.string.huibo_server_busy));
					break;
				case 300240:
					activity.infoText
							.setText(activity
									.getString(R.string.huibo_server_innert_error));
					break;
				case 300241:
					activity.infoText
							.setText(activity
									.getString(R.string.huibo_beijiao_number_error));
					break;
				case 300242:
					activity.infoText
							.setText(activity
									.getString(R.string.chongzhi_can_call));
					break;
				case 300243:
					activity.infoText
							.setText(activity
									.getString(R.string.huibo_unknow_error));
					break;
				case 300211:
					activity.infoText
							.setText(activity.getString(R.string.balance_not_enough));
					break;
				case 300219:
					activity.infoText
							.setText(activity.getString(R.string.not_call_myself));
					break;
				default:
					activity.infoText
							.setText(activity
									.getString(R.string.huibo_unknow_error));
					break;
				}
			}

			// Ringing stops on 300247 only when callType is 0, and on 300222 only when callType
			// is 5.
			if ((activity.callType == 0 && dialState == 300247)
					|| activity.callType == 5 && dialState == 300222) {
				activity.stopRinging();
			}

			// These four codes end the attempt: ringing stops at once and the activity finishes
			// 1.5 s later, so the status text stays visible until then.
			if (dialState == 300213
					|| dialState == 300225
					|| dialState == 300226
					|| dialState == 300248) {
				UCSCall.stopCallRinging();
				new Handler().postDelayed(new FinishOnDialState(this), 1500);
			} else if (dialState >= 300210 && dialState <= 300249 && dialState != 300221 && dialState != 300222
					&& dialState != 300247) {
				// Reached for any other code from 300210 to 300249 except 300221, 300222 and
				// 300247. 300211 also shows a low-balance toast and opens RechargeActivity before
				// the 3 s finish.
				if (dialState == 300211) {
					CustomToast.showToast(activity.getApplicationContext(),
							activity.getString(R.string.balance_not_enough),
							Toast.LENGTH_LONG);
					activity.startActivity(new Intent(activity,
							RechargeActivity.class));
				}
				new Handler().postDelayed(new FinishOnDialError(this), 3000);
			}
		}

		// A callback success stops ringing and closes the screen 1.5 s later.
		if (intent.getAction().equals("com.telvovex.app.phone.callback")) {
			activity.infoText.setText(activity.getString(R.string.huibo_success));
			activity.stopRinging();
			new Handler().postDelayed(new FinishOnCallback(this), 1500);
		}

		if (intent.getAction().equals("com.telvovex.app.phone.answer")) {
			// Announces the connection with a start_time broadcast before the layout switches to
			// the in-call view.
			activity.sendBroadcast(new Intent("com.telvovex.app.phone.start_time"));
			ViewHelper.hideView(activity.fromDialLayout);
			ViewHelper.showView(activity.endUpLayout);
			activity.stopRinging();
			UCSCall.setSpeakerphone(false);
			activity.speakerButton
					.setBackgroundResource(R.drawable.converse_speaker);
			// answered gates the headset handling below; plug events before this point change
			// nothing.
			activity.answered = true;
		}

		if (intent.getAction().equals("com.telvovex.app.phone.dial.hangup")) {
			// Hangup only schedules the finish; ringing and speaker are left as they are.
			new Handler().postDelayed(new FinishOnHangup(this), 1500);
		}

		// callDuration and connectState are later written into the call log. callDuration falls back
		// to 0 when the extra is missing.
		if (intent.getAction().equals("com.telvovex.app.phone.call_time")) {
			String timerText = intent.getStringExtra("timer");
			activity.callDuration = intent.getIntExtra("callduration", 0);
			activity.connectState = AppConstants.oneFlag;

			// The timer string replaces any status text shown earlier.
			if (activity.infoText != null)
				activity.infoText.setText(timerText);
		}

		// State 1 means a headset was plugged in and 0 means it was unplugged. On plug-in, speakerWasOn
		// records whether the speaker was on and audio moves to the earpiece. On unplug, the
		// speaker comes back only if it was on before.
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			if (intent.getIntExtra("state", 0) == 1 && activity.answered) {
				activity.speakerButton
						.setBackgroundResource(R.drawable.converse_speaker);
				// speakerWasOn is read before the speaker is turned off; reading it afterwards
				// would always record off.
				activity.speakerWasOn = UCSCall.isSpeakerphoneOn();
				UCSCall.setSpeakerphone(false);
			} else if (intent.getIntExtra("state", 0) == 0 && activity.answered
					&& activity.speakerWasOn) {
				// The pressed image is shown again to match the restored speaker.
				activity.speakerButton
						.setBackgroundResource(R.drawable.converse_speaker_down);
				UCSCall.setSpeakerphone(true);
			}
		}
	}
}
