package com.nox.client.entity;

/**
 * 打点日志
 */
public class KSLogEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private String code;
	private String uid;
	private String message;
	private Long time;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		return "KSLogEntity [code=" + code + ", uid=" + uid + ", message=" + message + ", time=" + time + "]";
	}
}
