/*
 * Pairs an index key with a mutable list of contacts; getContacts returns that live list, so
 * callers fill a group by adding to it, and the no-argument constructor leaves indexKey null.
 */
package com.telvovex.app.phone.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts filed under one index letter.
 */
public class ContactGroup {

	private String indexKey;
	private List<ContactModel> contacts = new ArrayList<ContactModel>();

	public ContactGroup() {
	}

	public ContactGroup(String indexKey) {
		this.indexKey = indexKey;
	}

	public String getIndexKey() {
		return indexKey;
	}

	public List<ContactModel> getContacts() {
		return contacts;
	}
}
