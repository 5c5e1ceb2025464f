package com.telvovex.app.phone.data.entity;

/**
 * A row of table "SETTING": a value stored under its key, which is the primary key.
 */
public class Setting {

	private String key;
	private String value;
	private Long owner;

	public Setting(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getOwner() {
		return owner;
	}

	public void setOwner(Long owner) {
		this.owner = owner;
	}
}
