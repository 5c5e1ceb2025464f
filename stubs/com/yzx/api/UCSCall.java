/*
 * Stand-in for com.yzx.api.UCSCall of the UCS (YZX) VoIP SDK: dials, answers and hangs up one call
 * at a time, keeps the ring tone and speaker state, and echoes DTMF digits. Progress goes to the
 * UCSListener registered with UCSService.init. The far side of a call is played by the static
 * simulate* methods, which a test or the start calls.
 */
package com.yzx.api;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;

public class UCSCall {

	/** onHangUp: hung up here */
	public static final int HANGUP_LOCAL = 0;

	/** onHangUp: hung up by the far side */
	public static final int HANGUP_REMOTE = 1;

	/** onDialFailed: dialled while not connected (this stand-in's choice of code) */
	public static final int REASON_NOT_CONNECTED = 300210;

	// the call in progress, null when idle
	static String callId;

	static String callee;

	static CallType callType;

	static boolean incoming;

	static boolean talking;

	static int callCount;

	static boolean speakerOn;

	// asset of the tone playing, null when quiet
	static String ringing;

	public static void dial(Context context, CallType type, String callee) {
		dial(context, type, callee, null);
	}

	public static void dial(Context context, CallType type, String callee, String userData) {
		callType = type;
		startCall(callee, false);
	}

	/** The platform rings both phones itself, so no call stays in progress here. */
	public static void callBack(Context context, String phone, String fromSerNum, String toSerNum) {
		if (startCall(phone, false)) {
			String id = callId;
			callId = null;
			if (UCSService.listener != null) {
				UCSService.listener.onCallBackSuccess(id);
			}
		}
	}

	public static void startChatRoom(Context context, ArrayList members) {
		startCall(String.valueOf(members), false);
	}

	// starts the call; false (after a report) when offline
	private static boolean startCall(String to, boolean in) {
		callId = "call" + (++callCount);
		callee = to;
		incoming = in;
		talking = false;
		if (!UCSService.connected) {
			end(REASON_NOT_CONNECTED, true);
			return false;
		}
		return true;
	}

	// ends the call in progress and reports it
	private static void end(int reason, boolean failed) {
		String id = callId;
		callId = null;
		if (UCSService.listener != null) {
			if (failed) {
				UCSService.listener.onDialFailed(id, reason);
			} else {
				UCSService.listener.onHangUp(id, reason);
			}
		}
	}

	// true for "" (the call in progress) or its own id
	private static boolean isCurrent(String id) {
		return callId != null && (id == null || id.length() == 0 || id.equals(callId));
	}

	public static void answer(String id) {
		if (isCurrent(id) && incoming && !talking) {
			talking = true;
			if (UCSService.listener != null) {
				UCSService.listener.onAnswer(callId);
			}
		}
	}

	public static void hangUp(String id) {
		if (isCurrent(id)) {
			end(HANGUP_LOCAL, false);
		}
	}

	public static void setSpeakerphone(boolean on) {
		speakerOn = on;
	}

	public static boolean isSpeakerphoneOn() {
		return speakerOn;
	}

	public static void startCallRinging(String assetName) {
		ringing = assetName;
	}

	public static void stopCallRinging() {
		ringing = null;
	}

	/** The asset of the tone playing, null when quiet. */
	public static String getRingingTone() {
		return ringing;
	}

	/** Sends the key's tone and echoes its digit (0-9, *, #) into display. */
	public static void sendDTMF(Context context, int keyCode, EditText display) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			display.append(String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_0)));
		} else if (keyCode == KeyEvent.KEYCODE_STAR) {
			display.append("*");
		} else if (keyCode == KeyEvent.KEYCODE_POUND) {
			display.append("#");
		}
	}

	/** The number or client id of the call in progress, null when idle. */
	public static String getCallee() {
		return callId == null ? null : callee;
	}

	/** The kind of the last call dialled. */
	public static CallType getCallType() {
		return callType;
	}

	/** Far side: picks up the outgoing call. */
	public static void simulateAnswer() {
		if (callId != null && !incoming && !talking) {
			talking = true;
			if (UCSService.listener != null) {
				UCSService.listener.onAnswer(callId);
			}
		}
	}

	/** Far side: hangs up, or gives up ringing on an incoming call. */
	public static void simulateHangUp() {
		if (callId != null) {
			end(HANGUP_REMOTE, false);
		}
	}

	/** Platform: the outgoing call fails with a 300xxx dial-state code. */
	public static void simulateDialFailed(int reason) {
		if (callId != null && !incoming && !talking) {
			end(reason, true);
		}
	}

	/** Far side: calls this client. Returns the new call's id, or null when offline or busy. */
	public static String simulateIncomingCall(CallType type, String callerClientId, String callerPhone) {
		if (!UCSService.connected || callId != null) {
			return null;
		}
		startCall(callerPhone, true);
		if (UCSService.listener != null) {
			UCSService.listener.onIncomingCall(callId, type, callerClientId, callerPhone);
		}
		return callId;
	}
}
