/*
 * Request envelope that groups a sign method, the app, device and user entities, a version and a
 * content string, plus the inherited sign.
 */
package com.nox.client.entity;

/**
 * 请求报文
 */
public class KSBodyEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private Integer signMethod;
	private KSAppEntity app;
	private KSDeviceEntity device;
	private String version;
	private KSUserEntity user;
	private String contentBody;

	public Integer getSignMethod() {
		return signMethod;
	}

	public void setSignMethod(Integer signMethod) {
		this.signMethod = signMethod;
	}

	public KSAppEntity getApp() {
		return app;
	}

	public void setApp(KSAppEntity app) {
		this.app = app;
	}

	public KSDeviceEntity getDevice() {
		return device;
	}

	public void setDevice(KSDeviceEntity device) {
		this.device = device;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public KSUserEntity getUser() {
		return user;
	}

	public void setUser(KSUserEntity user) {
		this.user = user;
	}

	public String getContentBody() {
		return contentBody;
	}

	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		// The nested app, device and user are written through their own toString, so their sign
		// fields stay out too; a missing nested entity shows as null, and any change to a nested
		// class's toString changes this text as well.
		return "KSBodyEntity [signMethod=" + signMethod + ", app=" + app + ", device=" + device + ", version=" + version + ", user=" + user + ", contentBody=" + contentBody + "]";
	}
}
