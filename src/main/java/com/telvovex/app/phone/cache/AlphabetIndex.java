/*
 * Builds, on first use, one shared list holding a ContactGroup for each character of
 * QuickAlphabeticBar's selectable characters, in that order, and hands out that same list on every
 * later call.
 */
package com.telvovex.app.phone.cache;

import com.telvovex.app.phone.data.entity.ContactGroup;
import com.telvovex.app.phone.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.List;

public class AlphabetIndex {

	// 单例
	private static AlphabetIndex instance = null;

	// instance
	public static AlphabetIndex getInstance() {
		if (null == instance) {

			instance = new AlphabetIndex();
		}

		return instance;
	}

	private List<ContactGroup> letters;

	private AlphabetIndex() {

		this.initLetters();
	}

	// 初始化字母
	private void initLetters() {

		this.letters = new ArrayList<ContactGroup>();

		for (int i = 0; i < QuickAlphabeticBar.getSelectCharacters().length; i++) {

			this.letters.add(new ContactGroup(String.valueOf(QuickAlphabeticBar.getSelectCharacters()[i])));
		}
	}
	
	public List<ContactGroup> getLetters(){
		
		// Returns the cached list itself, so a change made by one caller is seen by all others.
		return this.letters;
	}
}
