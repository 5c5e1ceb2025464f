/*
 * Device description: device id, model, manufacturer and OS version, plus the inherited sign.
 */
package com.nox.client.entity;

/**
 * 设备信息
 */
public class KSDeviceEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private String deviceId;
	private String model;
	private String manufacturer;
	private String osVersion;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		// Fields appear in declaration order with their labels, and KSBodyEntity embeds this text
		// for its device, so any change here also changes that request's text; a null field prints
		// as null.
		return "KSDeviceEntity [deviceId=" + deviceId + ", model=" + model + ", manufacturer=" + manufacturer + ", osVersion=" + osVersion + "]";
	}
}
