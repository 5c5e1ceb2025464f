/*
 * Root of every KS entity: carries the sign string and makes each subclass serializable as one
 * hierarchy.
 */
package com.nox.client.entity;

import java.io.Serializable;

/**
 * 实体基类：带签名，可序列化（用于Intent传递）
 */
public class KSBaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sign;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
