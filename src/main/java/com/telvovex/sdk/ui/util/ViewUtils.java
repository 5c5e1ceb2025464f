/*
 * Extends UiUtils so its static helpers can also be called through this name, and adds a
 * DisplayMetrics overload of dpToPx, a rounded-rectangle overload and a title text style.
 */
package com.telvovex.sdk.ui.util;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * The UiUtils helpers under the name DealLogAdapter uses, plus its few variants.
 */
public final class ViewUtils extends UiUtils {

	public static int dpToPx(float dp, DisplayMetrics metrics) {
		return dpToPx(dp, metrics.density);
	}

	/**
	 * The four int parameters select this rounded rectangle rather than UiUtils' bottom-line
	 * version.
	 */
	public static Drawable createBorderDrawable(int strokeWidth, int strokeColor, int fillColor, int radius) {
		return roundedRect(strokeWidth, strokeColor, fillColor, radius);
	}

	public static void applyTitleStyle(TextView view) {
		view.setTextColor(0xFF333333);
		view.setTextSize(16);
	}
}
