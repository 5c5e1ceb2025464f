package com.telvovex.app.phone.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

	/**
	 * 
	 * @param context
	 * @return the network status of current device: 0 no network, 1 WIFI,
	 *         2 slower mobile network, 3 faster (3G/4G) mobile network
	 */
	public static int getNetworkType(Context context) {

		NetworkInfo mActiveNetInfo = getActiveNetwork(context);
		int network_type = 0;

		int subType = -1; // type of mobile network
		int mobileNetworkType = 0; // type of mobile network has 2 group
		if (mActiveNetInfo != null) {
			subType = mActiveNetInfo.getSubtype();
		}

		if (mActiveNetInfo != null && mActiveNetInfo.isConnected()) {
			// handle the scenario where wifi is connected
			if ("WIFI".equalsIgnoreCase(mActiveNetInfo.getTypeName())) {
				network_type = 1;

			} else if (mActiveNetInfo.getTypeName() != null
					&& mActiveNetInfo.getTypeName().toLowerCase()
							.contains("mobile")) {

				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					mobileNetworkType = 3;
					break;

				default:
					// any other mobile network
					mobileNetworkType = 2;
				}
				network_type = mobileNetworkType;
			}
		}

		return network_type;
	}

	/**
	 *
	 * @param context
	 * @return null if no active network else return a NetworkInfo instance
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return mConnectivityManager.getActiveNetworkInfo();
	}

}
