/*
 * Stand-in for com.umeng.message.IUmengRegisterCallback (Umeng push 1.x/2.x): told the device token
 * once the push server has registered the device.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
