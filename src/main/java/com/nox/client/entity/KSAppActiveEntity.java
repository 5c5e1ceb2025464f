package com.nox.client.entity;

/**
 * 应用活动（赠送规则表达式，变量 money）
 */
public class KSAppActiveEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private String rule;

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		return "KSAppActiveEntity [rule=" + rule + "]";
	}
}
