/*
 * Stand-in for com.b.a.b (PinyinSearchLibrary's PinyinSearchUnit, class name as the app imports it):
 * a name (baseData), its pinyin units once com.b.b.a_2.a has parsed it, and the part of the name the
 * last com.b.b.b_2.a match found (matchKeyWord). flexjson stores it as a bean.
 */
package com.b.a;

import java.util.List;

public class b_2 {

	private String baseData;

	private List<c_2> pinyinUnits;

	// null until a match fills it (flexjson cannot write a non-null StringBuffer)
	private StringBuffer matchKeyWord;

	public String getBaseData() {
		return baseData;
	}

	public void setBaseData(String baseData) {
		this.baseData = baseData;
	}

	public List<c_2> getPinyinUnits() {
		return pinyinUnits;
	}

	public void setPinyinUnits(List<c_2> pinyinUnits) {
		this.pinyinUnits = pinyinUnits;
	}

	public StringBuffer getMatchKeyWord() {
		return matchKeyWord;
	}

	public void setMatchKeyWord(StringBuffer matchKeyWord) {
		this.matchKeyWord = matchKeyWord;
	}
}
