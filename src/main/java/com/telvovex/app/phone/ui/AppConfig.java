package com.telvovex.app.phone.ui;

public class AppConfig {
	public static boolean enabled = false;
	private static boolean initialized = false;
	private static String sessionId="";
	private static String serverUrl=null;
	private static String userName = null;
}
