/*
 * Stand-in for com.yzx.api.CallType of the UCS (YZX) VoIP SDK: the kinds of outgoing call that
 * UCSCall.dial places.
 */
package com.yzx.api;

public enum CallType {
	// free app-to-app call to a client id
	VOIP,
	// direct call to a phone number
	DIRECT,
	// "smart" call: the platform picks how to reach the number
	CALL_AUTO
}
