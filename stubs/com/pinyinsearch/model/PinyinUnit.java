/*
 * Stand-in for PinyinSearchLibrary's PinyinUnit: one unit of a parsed name, either a
 * Chinese character with its pinyin readings (lower case, no tones, ü as v) or a run of other
 * characters without spaces.
 */
package com.pinyinsearch.model;

import java.util.List;

public class PinyinUnit {

	private boolean pinyin;

	private int startPosition;

	private String originalString;

	private List<String> pinyins;

	public boolean isPinyin() {
		return pinyin;
	}

	public void setPinyin(boolean pinyin) {
		this.pinyin = pinyin;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public String getOriginalString() {
		return originalString;
	}

	public void setOriginalString(String originalString) {
		this.originalString = originalString;
	}

	public List<String> getPinyins() {
		return pinyins;
	}

	public void setPinyins(List<String> pinyins) {
		this.pinyins = pinyins;
	}
}
