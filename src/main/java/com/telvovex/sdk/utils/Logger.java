/*
 * Wraps android.util.Log behind one static switch that silences all SDK output; enabled starts as
 * true, d forwards to debug, and log forwards to info.
 */
package com.telvovex.sdk.utils;

import android.util.Log;

/**
 * SDK日志，可整体关闭（NoxSDKPlatform关闭它）
 */
public final class Logger {

	private static boolean enabled = true;

	public static void setEnabled(boolean enabled_) {
		enabled = enabled_;
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void log(String tag, String msg) {
		info(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}
}
