/*
 * Stand-in for the UCS (YZX) VoIP SDK's connection and call-state listeners, joined in one
 * interface: what the SDK reports back to the app. UCSService.init registers it.
 */
package com.yzx.api;

public interface UCSListener {

	/** connect succeeded: the client is online */
	void onConnectionSuccessful();

	/** connect failed or the server dropped the client (UCSService.REASON_*) */
	void onConnectionFailed(int reason);

	/** a call comes in; answer or hang up with its callId */
	void onIncomingCall(String callId, CallType callType, String callerClientId, String callerPhone);

	/** the call is connected: the far side picked up, or the incoming call was answered here */
	void onAnswer(String callId);

	/** the platform has taken the call-back request and will ring both phones */
	void onCallBackSuccess(String callId);

	/** the call could not be made or was turned down; reason is a 300xxx dial-state code */
	void onDialFailed(String callId, int reason);

	/** the call ended (UCSCall.HANGUP_LOCAL or UCSCall.HANGUP_REMOTE) */
	void onHangUp(String callId, int reason);
}
