/*
 * Holds the in-memory form of a contact for search and listing, together with the state a search
 * leaves on it: the match type, the matched keywords and the start and length of the match.
 * matchKeywords is one StringBuffer reused for the object's lifetime, so setting or clearing
 * keywords edits it in place. The nextContacts reference links the entries of one person, and
 * getMultipleNumbersContactsCount walks that link to count them.
 */
package com.telvovex.app.phone.data.entity;

import com.pinyinsearch.model.PinyinSearchUnit;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A contact as held in memory for search and display. The match fields describe how the last
 * search matched it; SearchByNull means it was not matched.
 */
public class ContactModel {

	/**
	 * SearchByNull is the starting value of searchByType for every new model.
	 */
	public enum SearchType {
		SearchByNull, SearchByName, SearchByPhoneNumber
	}

	/** Compares sort keys in Chinese (pinyin) order. */
	public static Comparator<Object> mChineseComparator = Collator.getInstance(Locale.CHINA);
	/**
	 * One shared comparator instance for every caller, created when the class loads.
	 */
	public static Comparator<ContactModel> mAscComparator = new SortKeyAscComparator();

	private Long id;
	private Long serverId;
	private String name;
	private String phone;
	private String details;
	private String headPortrait;
	private List<PhoneEntity> phonesList;
	private PinyinSearchUnit namePinyinSearchUnit;
	private SearchType searchByType = SearchType.SearchByNull;
	private StringBuffer matchKeywords = new StringBuffer();
	// read directly by the comparators of this package
	String mSortKey;
	/**
	 * -1 marks that no match start has been recorded; mMatchLength starts at 0.
	 */
	int mMatchStartIndex = -1;
	int mMatchLength;

	// a contact with several numbers is shown as a chain of entries, one per number
	private boolean belongMultipleContactsPhone;
	private boolean firstMultipleContacts;
	private boolean hideMultipleContacts;
	private ContactModel nextContacts;

	/**
	 * Only name and phone are set here; id, serverId, the sort key and the phone list stay null
	 * until their setters run.
	 */
	public ContactModel(String name, String phone) {
		this.name = name;
		this.phone = phone;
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

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public List<PhoneEntity> getPhonesList() {
		return phonesList;
	}

	public void setPhonesList(List<PhoneEntity> phonesList) {
		this.phonesList = phonesList;
	}

	public PinyinSearchUnit getNamePinyinSearchUnit() {
		return namePinyinSearchUnit;
	}

	public void setNamePinyinSearchUnit(PinyinSearchUnit namePinyinSearchUnit) {
		this.namePinyinSearchUnit = namePinyinSearchUnit;
	}

	public SearchType getSearchByType() {
		return searchByType;
	}

	public void setSearchByType(SearchType searchByType) {
		this.searchByType = searchByType;
	}

	/**
	 * Returns the live buffer, so a caller holding it sees later setMatchKeywords and
	 * clearMatchKeywords calls.
	 */
	public StringBuffer getMatchKeywords() {
		return matchKeywords;
	}

	public void setMatchKeywords(String matchKeywords) {
		// Clearing the whole buffer before appending replaces the old keywords instead of adding
		// to them.
		this.matchKeywords.delete(0, this.matchKeywords.length());
		this.matchKeywords.append(matchKeywords);
	}

	public void clearMatchKeywords() {
		this.matchKeywords.delete(0, this.matchKeywords.length());
	}

	public void setMatchStartIndex(int matchStartIndex) {
		this.mMatchStartIndex = matchStartIndex;
	}

	public void setMatchLength(int matchLength) {
		this.mMatchLength = matchLength;
	}

	public String getSortKey() {
		return mSortKey;
	}

	public void setSortKey(String sortKey) {
		this.mSortKey = sortKey;
	}

	public boolean isBelongMultipleContactsPhone() {
		return belongMultipleContactsPhone;
	}

	public boolean isFirstMultipleContacts() {
		return firstMultipleContacts;
	}

	public boolean isHideMultipleContacts() {
		return hideMultipleContacts;
	}

	public ContactModel getNextContacts() {
		return nextContacts;
	}

	/** The number of entries chained after the given one. */
	public static int getMultipleNumbersContactsCount(ContactModel contact) {
		// Example: for A linked to B linked to C, the loop visits B and C and returns 2; an entry
		// with no successor returns 0, because the given entry itself is never counted.
		int count = 0;
		for (ContactModel next = contact.getNextContacts(); next != null; next = next.getNextContacts()) {
			count++;
		}
		return count;
	}
}
