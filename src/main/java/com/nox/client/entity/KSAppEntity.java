/*
 * Holds an app's id, key, display name, package name and package sign, plus the sign inherited
 * from KSBaseEntity; toString lists the five fields in a fixed order.
 */
package com.nox.client.entity;

/**
 * 应用信息
 */
public class KSAppEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String appKey;
	private String appName;
	private String packageName;
	private String packageSign;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageSign() {
		return packageSign;
	}

	public void setPackageSign(String packageSign) {
		this.packageSign = packageSign;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		// Field order and labels here fix the exact text, so renaming, reordering or adding a
		// field changes the string for every app; a null field prints as the word null.
		return "KSAppEntity [appId=" + appId + ", appKey=" + appKey + ", appName=" + appName + ", packageName=" + packageName + ", packageSign=" + packageSign + "]";
	}
}
