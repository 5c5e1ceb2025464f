package com.telvovex.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.nox.client.entity.KSDeviceEntity;

/**
 * 设备信息
 */
public final class SystemInfoUtils {

	private static String deviceId;

	/**
	 * The ANDROID_ID, read once. It is appended to and cut from cached user data, so it must not
	 * change while the process runs; a device without one gives "".
	 */
	public static synchronized String getDeviceId(Context context) {
		if (deviceId == null) {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			deviceId = id == null ? "" : id;
		}
		return deviceId;
	}

	public static KSDeviceEntity getDeviceInfo(Context context) {
		KSDeviceEntity device = new KSDeviceEntity();
		device.setDeviceId(getDeviceId(context));
		device.setModel(Build.MODEL);
		device.setManufacturer(Build.MANUFACTURER);
		device.setOsVersion(Build.VERSION.RELEASE);
		return device;
	}

	public static KSDeviceEntity getDeviceEntity(Context context) {
		return getDeviceInfo(context);
	}
}
