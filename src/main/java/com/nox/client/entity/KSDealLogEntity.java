/*
 * Transaction-log record holding an id, the user uid, a coin change, an order id, a deal type, a
 * note, the app id and name, a creation time, a recharge amount and a recharge type with its
 * display name. There are only getters and setters plus a toString that lists all twelve fields.
 */
package com.nox.client.entity;

import java.util.Date;

/**
 * 交易记录
 */
public class KSDealLogEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String uid;
	private Long changeCoin;
	private String orderId;
	private Integer dealType;
	private String note;
	private String appId;
	/**
	 * The setter keeps the Date reference it is given and the getter returns that same instance,
	 * so a caller that modifies the returned Date modifies this record.
	 */
	private Date createTime;
	private Long rechargeMoney;
	private String appName;
	private Integer rechargeType;
	private String rechargeTypeName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Long getChangeCoin() {
		return changeCoin;
	}

	public void setChangeCoin(Long changeCoin) {
		this.changeCoin = changeCoin;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Integer getDealType() {
		return dealType;
	}

	public void setDealType(Integer dealType) {
		this.dealType = dealType;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(Long rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Integer getRechargeType() {
		return rechargeType;
	}

	public void setRechargeType(Integer rechargeType) {
		this.rechargeType = rechargeType;
	}

	public String getRechargeTypeName() {
		return rechargeTypeName;
	}

	public void setRechargeTypeName(String rechargeTypeName) {
		this.rechargeTypeName = rechargeTypeName;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		// createTime is written as epoch milliseconds through getTime instead of Date.toString,
		// which depends on the default time zone; for example a Date 1000 ms after the epoch
		// prints createTime=1000, and a null Date prints null without getTime being called.
		return "KSDealLogEntity [id=" + id + ", uid=" + uid + ", changeCoin=" + changeCoin + ", orderId=" + orderId + ", dealType=" + dealType + ", note=" + note + ", appId=" + appId + ", createTime=" + (createTime == null ? null : createTime.getTime()) + ", rechargeMoney=" + rechargeMoney + ", appName=" + appName + ", rechargeType=" + rechargeType + ", rechargeTypeName=" + rechargeTypeName + "]";
	}
}
