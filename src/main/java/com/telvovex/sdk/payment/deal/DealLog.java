/*
 * Holds one deal log and turns it into the ContentValues of a row in the local history table. The
 * setters fill the fields, and toContentValues writes each field under its column name. The
 * server's id goes into the serverId column, which DealStore uses through getId to find and
 * replace a stored log.
 */
package com.telvovex.sdk.payment.deal;

import android.content.ContentValues;

import com.telvovex.sdk.common.db.DbRecord;

import java.util.Date;

/**
 * One row of the local "history" table: a deal log from the server, whose id is kept as serverId.
 */
public final class DealLog implements DbRecord {

	/**
	 * The id the server gave this log, stored as serverId rather than as the table's own row key.
	 */
	private Long id;
	private String uid;
	private Long changeCoin;
	private String orderId;
	private Integer dealType;
	private String note;
	private String appId;
	private Date createTime;
	private Long rechargeMoney;
	private String appName;
	private Integer rechargeType;
	private String rechargeTypeName;

	/**
	 * createTime is stored as its milliseconds.
	 */
	@Override
	public final ContentValues toContentValues() {
		// Every field is put even when it is null, so a field left unset becomes a SQL NULL in its
		// column rather than being left out.
		ContentValues values = new ContentValues();
		values.put("serverId", id);
		values.put("uid", uid);
		values.put("changeCoin", changeCoin);
		values.put("orderId", orderId);
		values.put("dealType", dealType);
		values.put("note", note);
		values.put("appId", appId);
		// createTime must be set before this call, because getTime is called on it with no null
		// check. A Date at 1.5 seconds after the epoch is stored as 1500, and
		// DealStore.loadDealLogs reads it back into a Date from that same number.
		values.put("createTime", createTime.getTime());
		values.put("rechargeMoney", rechargeMoney);
		values.put("appName", appName);
		values.put("rechargeType", rechargeType);
		values.put("rechargeTypeName", rechargeTypeName);
		return values;
	}

	public final Long getId() {
		return id;
	}

	/**
	 * Set this to the server's id before saving, since saveDealLogs deletes by it.
	 */
	public final void setId(Long id) {
		this.id = id;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final void setChangeCoin(Long changeCoin) {
		this.changeCoin = changeCoin;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final void setDealType(Integer dealType) {
		this.dealType = dealType;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public final void setRechargeMoney(Long rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final void setRechargeType(Integer rechargeType) {
		this.rechargeType = rechargeType;
	}

	public final void setRechargeTypeName(String rechargeTypeName) {
		this.rechargeTypeName = rechargeTypeName;
	}
}
