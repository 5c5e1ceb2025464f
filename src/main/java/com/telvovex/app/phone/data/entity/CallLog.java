/*
 * Plain holder for one CALL_LOG row; the thirteen-argument constructor takes the values in field
 * order, and the getters and setters pass them in and out unchanged. Every field except
 * contactServerId is a boxed type, so those values can be absent and come back as null.
 */
package com.telvovex.app.phone.data.entity;

import com.telvovex.app.phone.data.DaoSession;

/**
 * A row of table "CALL_LOG". surplusTime holds the call duration in seconds; nearest marks the
 * newest log of a contact or number.
 */
public class CallLog {

	private Long id;
	private String phoneNumber;
	/**
	 * Primitive long, so it reads 0 rather than null when never set, and a missing server id looks
	 * the same as a server id of 0.
	 */
	private long contactServerId;
	private String name;
	private Integer type;
	private Integer connect;
	private Integer nearest;
	private Integer total;
	private Integer missedTotal;
	private Integer surplusTime;
	private Long createTime;
	private Long contactId;
	private Long owner;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/**
	 * Leaves every boxed field null and contactServerId at 0 until setters fill them in.
	 */
	public CallLog() {
	}

	/**
	 * Argument order must match the field order; swapping two Integer or two Long arguments still
	 * compiles but stores the values in the wrong fields.
	 */
	public CallLog(Long id, String phoneNumber, long contactServerId, String name, Integer type, Integer connect, Integer nearest, Integer total, Integer missedTotal, Integer surplusTime, Long createTime, Long contactId, Long owner) {
		this.id = id;
		this.phoneNumber = phoneNumber;
		this.contactServerId = contactServerId;
		this.name = name;
		this.type = type;
		this.connect = connect;
		this.nearest = nearest;
		this.total = total;
		this.missedTotal = missedTotal;
		this.surplusTime = surplusTime;
		this.createTime = createTime;
		this.contactId = contactId;
		this.owner = owner;
	}

	/** Used to resolve relations */
	public void __setDaoSession(DaoSession daoSession) {
		// The session sits in a transient field, so Java serialization skips it and it is null on
		// a deserialized copy.
		this.daoSession = daoSession;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public long getContactServerId() {
		return contactServerId;
	}

	public void setContactServerId(long contactServerId) {
		this.contactServerId = contactServerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getConnect() {
		return connect;
	}

	public void setConnect(Integer connect) {
		this.connect = connect;
	}

	public Integer getNearest() {
		return nearest;
	}

	public void setNearest(Integer nearest) {
		this.nearest = nearest;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getMissedTotal() {
		return missedTotal;
	}

	public void setMissedTotal(Integer missedTotal) {
		this.missedTotal = missedTotal;
	}

	public Integer getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(Integer surplusTime) {
		this.surplusTime = surplusTime;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	public Long getOwner() {
		return owner;
	}

	public void setOwner(Long owner) {
		this.owner = owner;
	}
}
