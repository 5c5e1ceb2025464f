/*
 * User account record: identity (uid, user name, password), telephone and email, profile fields, a
 * status, two tokens each with its own expiry, and a dynamic code. Getters and setters only store
 * and return values, and toString joins all fifteen fields in declaration order.
 */
package com.nox.client.entity;

/**
 * 用户信息
 */
public class KSUserEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String userName;
	private String password;
	private String telephone;
	private String email;
	private String name;
	private String nickName;
	/**
	 * Birthday and gender are plain strings; no format is checked here.
	 */
	private String birthday;
	private String gender;
	private String status;
	private String accessToken;
	/**
	 * Each expiry is a boxed Integer stored apart from its token, so setting a token leaves its
	 * expiry unchanged, and an unset expiry is null.
	 */
	private Integer accessTokenExpires;
	private String requestToken;
	private Integer requestTokenExpires;
	private String dynamicCode;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public Integer getAccessTokenExpires() {
		return accessTokenExpires;
	}

	public void setAccessTokenExpires(Integer accessTokenExpires) {
		this.accessTokenExpires = accessTokenExpires;
	}

	public String getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(String requestToken) {
		this.requestToken = requestToken;
	}

	public Integer getRequestTokenExpires() {
		return requestTokenExpires;
	}

	public void setRequestTokenExpires(Integer requestTokenExpires) {
		this.requestTokenExpires = requestTokenExpires;
	}

	public String getDynamicCode() {
		return dynamicCode;
	}

	public void setDynamicCode(String dynamicCode) {
		this.dynamicCode = dynamicCode;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		// All fifteen fields appear, including the password and both tokens, in declaration order;
		// KSBodyEntity embeds this text for its user, so reordering or relabelling here also
		// changes that request's text, and null fields print as null.
		return "KSUserEntity [uid=" + uid + ", userName=" + userName + ", password=" + password + ", telephone=" + telephone + ", email=" + email + ", name=" + name + ", nickName=" + nickName + ", birthday=" + birthday + ", gender=" + gender + ", status=" + status + ", accessToken=" + accessToken + ", accessTokenExpires=" + accessTokenExpires + ", requestToken=" + requestToken + ", requestTokenExpires=" + requestTokenExpires + ", dynamicCode=" + dynamicCode + "]";
	}
}
