package com.telvovex.app.phone.ui;

public class TextCheckUtils {

	/** If source is blank return true, otherwise return false */
	public static boolean isBlank(String source) {
		return ((null == source) || (0 == source.trim().length()));
	}/* end isBlank */

	public static boolean isEmpty(String text) {
		return text == null || text.length() <=0;
	}

}
