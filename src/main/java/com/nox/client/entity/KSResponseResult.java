package com.nox.client.entity;

/**
 * 响应报文
 */
public class KSResponseResult extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private Integer errNum;
	private String message;
	private String contentBody;

	public Integer getErrNum() {
		return errNum;
	}

	public void setErrNum(Integer errNum) {
		this.errNum = errNum;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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
		return "KSResponseResult [errNum=" + errNum + ", message=" + message + ", contentBody=" + contentBody + "]";
	}
}
