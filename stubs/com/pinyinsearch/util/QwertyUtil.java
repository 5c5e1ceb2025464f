/*
 * Stand-in for PinyinSearchLibrary's QwertyUtil: match, which finds a typed keyword
 * in a parsed unit's name, either as written or in pinyin (each Chinese character by any start of
 * its pinyin, e.g. "zs", "zhangs" or "zhangsan" for 张三), and puts the matched part of the name in
 * matchKeyWord.
 */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.model.PinyinUnit;

import java.util.Collections;
import java.util.List;

public class QwertyUtil {

	public static boolean match(PinyinSearchUnit unit, String keyword) {
		if (unit == null || unit.getBaseData() == null || keyword == null || keyword.length() == 0) {
			return false;
		}
		if (unit.getMatchKeyWord() == null) {
			unit.setMatchKeyWord(new StringBuffer());
		}
		StringBuffer matched = unit.getMatchKeyWord();
		matched.setLength(0);
		String name = unit.getBaseData();
		String typed = keyword.toLowerCase();
		int index = name.toLowerCase().indexOf(typed);
		if (index >= 0) {
			matched.append(name.substring(index, index + typed.length()));
			return true;
		}
		List<PinyinUnit> units = unit.getPinyinUnits();
		for (int i = 0; units != null && i < units.size(); i++) {
			if (match(units, i, typed, 0, matched)) {
				return true;
			}
		}
		return false;
	}

	// matches typed from pos on against the units from i on, a start of each unit's reading in turn
	private static boolean match(List<PinyinUnit> units, int i, String typed, int pos, StringBuffer matched) {
		if (pos == typed.length()) {
			return true;
		}
		if (i == units.size()) {
			return false;
		}
		PinyinUnit unit = units.get(i);
		int length = matched.length();
		List<String> readings = unit.isPinyin() ? unit.getPinyins()
				: Collections.singletonList(unit.getOriginalString().toLowerCase());
		for (String reading : readings) {
			for (int k = Math.min(reading.length(), typed.length() - pos); k > 0; k--) {
				if (typed.regionMatches(pos, reading, 0, k)) {
					String original = unit.getOriginalString();
					matched.append(unit.isPinyin() ? original : original.substring(0, Math.min(k, original.length())));
					if (match(units, i + 1, typed, pos + k, matched)) {
						return true;
					}
					matched.setLength(length);
				}
			}
		}
		return false;
	}
}
