/*
 * Stand-in for PinyinSearchLibrary's PinyinSearchUnit: a name (baseData), its pinyin units once
 * PinyinUtil.parse has parsed it, and the part of the name the last QwertyUtil.match found
 * (matchKeyWord). flexjson stores it as a bean.
 */
package com.pinyinsearch.model;

import java.util.List;

public class PinyinSearchUnit {

	private String baseData;

	private List<PinyinUnit> pinyinUnits;

	// null until a match fills it (flexjson cannot write a non-null StringBuffer)
	private StringBuffer matchKeyWord;

	public String getBaseData() {
		return baseData;
	}

	public void setBaseData(String baseData) {
		this.baseData = baseData;
	}

	public List<PinyinUnit> getPinyinUnits() {
		return pinyinUnits;
	}

	public void setPinyinUnits(List<PinyinUnit> pinyinUnits) {
		this.pinyinUnits = pinyinUnits;
	}

	public StringBuffer getMatchKeyWord() {
		return matchKeyWord;
	}

	public void setMatchKeyWord(StringBuffer matchKeyWord) {
		this.matchKeyWord = matchKeyWord;
	}
}
