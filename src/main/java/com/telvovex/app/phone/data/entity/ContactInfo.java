package com.telvovex.app.phone.data.entity;

/**
 * A friend as uploaded to /consumers/addAllFriends. flexjson writes it through the getters, so the
 * JSON keys are id, details, friendlyName, headPortrait and phone (a JSON array as a string).
 */
public class ContactInfo {

	private Long id;
	private String details;
	private String friendlyName;
	private String headPortrait;
	private String phone;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
