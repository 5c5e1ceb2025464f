/*
 * Carries one CONTACTS row together with an in-memory list of its phone entries. Besides plain
 * getters and setters it supports active updates: once __setDaoSession has stored the session's
 * ContactsDao, update() writes the entity's current state back through that DAO. Until then, or
 * after a null session is passed, update() throws. Both the phone list and the DAO reference are
 * transient, so neither survives Java serialization.
 */
package com.telvovex.app.phone.data.entity;

import com.telvovex.app.phone.data.ContactsDao;
import com.telvovex.app.phone.data.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of table "CONTACTS": the signed-in user's own record (type 0) or a friend (type 1).
 * phonesList is not stored here; ContactManager keeps it in the PHONES table.
 */
public class Contact {

	private Long id;
	private Long serverId;
	private Long clientNumber;
	private String clientPwd;
	private String name;
	private String phone;
	private String details;
	private String email;
	private String qq;
	private String weixin;
	private String headPortrait;
	private String headLocalPortrait;
	private Long updateTime;
	private Long serverUpdateTime;
	private Double balance;
	/**
	 * Long here while CallLog's surplusTime is Integer, so copying between the two needs an
	 * explicit conversion.
	 */
	private Long surplusTime;
	private Integer type;
	private Long owner;
	private String sortKey;
	private String namePinyinUnitsJson;

	/**
	 * Starts as an empty list rather than null, so getPhonesList returns a usable list until
	 * setPhonesList is given null.
	 */
	private transient List<PhoneEntity> phonesList = new ArrayList<PhoneEntity>();

	/** Used for active entity operations. */
	private transient ContactsDao myDao;

	/** Used to resolve relations */
	public void __setDaoSession(DaoSession daoSession) {
		// A null session clears myDao, detaching the entity so later update() calls fail.
		myDao = daoSession != null ? daoSession.getContactsDao() : null;
	}

	/** Updates this entity through its DAO. The entity must be attached to a DAO session. */
	public void update() {
		// Checked first so a detached entity fails with a DaoException carrying a clear message
		// instead of a NullPointerException.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public Long getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(Long clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getClientPwd() {
		return clientPwd;
	}

	public void setClientPwd(String clientPwd) {
		this.clientPwd = clientPwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getHeadLocalPortrait() {
		return headLocalPortrait;
	}

	public void setHeadLocalPortrait(String headLocalPortrait) {
		this.headLocalPortrait = headLocalPortrait;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public Long getServerUpdateTime() {
		return serverUpdateTime;
	}

	public void setServerUpdateTime(Long serverUpdateTime) {
		this.serverUpdateTime = serverUpdateTime;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Long getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(Long surplusTime) {
		this.surplusTime = surplusTime;
	}

	/**
	 * Integer, so an unset type is null and equals neither 0 nor 1.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getOwner() {
		return owner;
	}

	public void setOwner(Long owner) {
		this.owner = owner;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getNamePinyinUnitsJson() {
		return namePinyinUnitsJson;
	}

	public void setNamePinyinUnitsJson(String namePinyinUnitsJson) {
		this.namePinyinUnitsJson = namePinyinUnitsJson;
	}

	/**
	 * Returns the stored list itself, so callers that add or remove phones change this entity's
	 * list directly.
	 */
	public List<PhoneEntity> getPhonesList() {
		return phonesList;
	}

	/**
	 * Keeps the caller's list by reference rather than copying it.
	 */
	public void setPhonesList(List<PhoneEntity> phonesList) {
		this.phonesList = phonesList;
	}
}
