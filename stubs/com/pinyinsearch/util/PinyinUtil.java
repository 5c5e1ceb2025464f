/*
 * Stand-in for PinyinSearchLibrary's PinyinUtil, on pinyin4j: parse, which splits a unit's name
 * into pinyin units, and getSortKey.
 */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.model.PinyinUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class PinyinUtil {

	/** Parses unit.baseData into unit.pinyinUnits. */
	public static void parse(PinyinSearchUnit unit) {
		List<PinyinUnit> units = new ArrayList<PinyinUnit>();
		String name = unit.getBaseData();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		// start of the run of other characters being collected, -1 when none
		int runStart = -1;
		for (int i = 0; name != null && i <= name.length(); i++) {
			char ch = i < name.length() ? name.charAt(i) : ' ';
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// not with this format
			}
			boolean han = readings != null && readings.length > 0;
			if (runStart >= 0 && (han || Character.isWhitespace(ch))) {
				units.add(unit(false, runStart, name.substring(runStart, i), null));
				runStart = -1;
			}
			if (han) {
				// readings differing only in tone come out once
				List<String> pinyins = new ArrayList<String>(new LinkedHashSet<String>(Arrays.asList(readings)));
				units.add(unit(true, i, String.valueOf(ch), pinyins));
			} else if (runStart < 0 && !Character.isWhitespace(ch)) {
				runStart = i;
			}
		}
		unit.setPinyinUnits(units);
	}

	private static PinyinUnit unit(boolean pinyin, int start, String original, List<String> pinyins) {
		PinyinUnit unit = new PinyinUnit();
		unit.setPinyin(pinyin);
		unit.setStartPosition(start);
		unit.setOriginalString(original);
		unit.setPinyins(pinyins);
		return unit;
	}

	/**
	 * The sort key of a parsed unit: each Chinese character as its first reading and itself, other
	 * runs as they are, space-separated, e.g. "zhang 张 san 三".
	 */
	public static String getSortKey(PinyinSearchUnit unit) {
		StringBuilder key = new StringBuilder();
		for (PinyinUnit part : unit.getPinyinUnits()) {
			if (part.isPinyin()) {
				key.append(part.getPinyins().get(0)).append(' ');
			}
			key.append(part.getOriginalString()).append(' ');
		}
		return key.toString().trim();
	}
}
