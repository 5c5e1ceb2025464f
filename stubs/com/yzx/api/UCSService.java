/*
 * Stand-in for com.yzx.api.UCSService of the UCS (YZX) VoIP SDK: init, connect and uninit, with the
 * connection state reported to the registered UCSListener. There is no VoIP server here: a connect
 * with a client id and password goes online, and simulateKickedOffline() plays the server dropping
 * the client.
 */
package com.yzx.api;

import android.content.Context;
import android.content.Intent;

public class UCSService {

	/** broadcast by init */
	public static final String ACTION_INIT_SUCCESS = "com.yzx.api.ACTION_INIT_SUCCESS";

	/** onConnectionFailed: client id or password missing */
	public static final int REASON_CONNECT_FAILED = 1;

	/** onConnectionFailed: the same client signed in elsewhere */
	public static final int REASON_KICKED_OFFLINE = 2;

	static UCSListener listener;

	static boolean connected;

	/**
	 * Registers the listener that gets every connection and call event, and broadcasts
	 * ACTION_INIT_SUCCESS.
	 */
	public static void init(Context context, UCSListener listener) {
		UCSService.listener = listener;
		context.sendBroadcast(new Intent(ACTION_INIT_SUCCESS));
	}

	public static void connect(String accountSid, String accountToken, String clientId, String clientPwd) {
		connect(null, null, accountSid, accountToken, clientId, clientPwd);
	}

	public static void connect(String host, String port, String accountSid, String accountToken, String clientId,
			String clientPwd) {
		connected = clientId != null && clientId.length() > 0 && clientPwd != null && clientPwd.length() > 0;
		if (listener == null) {
			return;
		}
		if (connected) {
			listener.onConnectionSuccessful();
		} else {
			listener.onConnectionFailed(REASON_CONNECT_FAILED);
		}
	}

	public static boolean isConnected() {
		return connected;
	}

	/** Goes offline and drops any call without a report. The listener stays registered. */
	public static void uninit() {
		connected = false;
		UCSCall.callId = null;
	}

	/** Far side: the server drops this client because it signed in elsewhere. */
	public static void simulateKickedOffline() {
		uninit();
		if (listener != null) {
			listener.onConnectionFailed(REASON_KICKED_OFFLINE);
		}
	}
}
