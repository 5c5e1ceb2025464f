package com.telvovex.app.phone;

/**
 * The telephony call that ConverseActivity uses to reject a ringing GSM call.
 */
public interface ITelephony {

	boolean endCall();
}
