/*
 * Collects the SDK's static helpers for flexjson, JEXL rule expressions, dp sizes, drawables, QR
 * bitmaps, view styles, the soft keyboard, spinner animations, input checks and amount formatting.
 * Many public methods are aliases that forward to one base method (dpToPx, roundedRect,
 * createBorderDrawable, stylePrimaryButton, styleSecondaryButton, hideKeyboard, isPhoneNumber,
 * formatAmount), so a change to a base method reaches every alias. An instance keeps the flags and
 * group number that its setters fill, read back through the getters. ViewStyler adds an AES/CBC
 * cipher and the dark login-view styles, and BottomLineShape draws the line behind the border
 * drawables.
 */
package com.telvovex.sdk.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import org.wltea.expression.datameta.Variable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvovex.sdk.common.crypto.Cipher;
import com.telvovex.sdk.common.result.ResultHolder;
import com.telvovex.sdk.payment.codec.Base64Codec;
import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.config.SdkConstants;
import com.telvovex.sdk.ui.widget.CheckableImageView;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.math.BigDecimal;
import java.util.List;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.MapContext;

/**
 * UI helpers of the SDK. An instance is the float/UI config that SdkFacade keeps; the static
 * members are the JSON, rule and view helpers.
 */
public class UiUtils {

	/**
	 * Styles for LoadingController, ToastWindow, TitleBar and ToggableButton. Only PRIMARY and
	 * SECONDARY change anything there.
	 */
	public static final class OverlayStyle {
		public static final int PRIMARY = 1;
		public static final int SECONDARY = 2;
		public static final int DARK = 3;
		public static final int LIGHT = 4;
		public static final int LOADING = 5;
		public static final int DEFAULT = 6;
		// The send-code button has the outlined look of a secondary button.
		public static final int CODE_BUTTON = SECONDARY;
	}

	/**
	 * The AES cipher CryptoFactory hands out, and the holder of the login views' style helpers.
	 * Key and IV are the first 16 MD5 hex chars of the given strings; a null IV counts as "".
	 */
	public static class ViewStyler extends UiUtils implements Cipher {

		/**
		 * Turns data into UTF-8 bytes, encrypts them with PKCS5 padding and returns Base64 text; a
		 * null data or any cipher error comes out as an IllegalStateException wrapping the cause,
		 * so callers only see an unchecked exception.
		 */
		@Override
		public String encrypt(String data, String key, String iv) {
			try {
				return Base64Codec.encode(createCipher(javax.crypto.Cipher.ENCRYPT_MODE, key, iv)
						.doFinal(data.getBytes("UTF-8")));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * Reverses encrypt: Base64-decodes, decrypts and reads the bytes back as UTF-8; it needs
		 * the same key and IV strings as encrypt, and any failure, such as bad padding from a
		 * mismatched key, is rethrown as IllegalStateException.
		 */
		@Override
		public String decrypt(String data, String key, String iv) {
			try {
				return new String(createCipher(javax.crypto.Cipher.DECRYPT_MODE, key, iv)
						.doFinal(Base64Codec.decode(data)), "UTF-8");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * Builds a new Cipher on each call because a Cipher holds state between init and doFinal.
		 * Sixteen hex characters in UTF-8 give 16 bytes, which selects AES-128 and also fills the
		 * 16-byte IV that CBC needs.
		 */
		private static javax.crypto.Cipher createCipher(int mode, String key, String iv) throws Exception {
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(ResultHolder.md5Hex(key).substring(0, 16).getBytes("UTF-8"), "AES"),
					new IvParameterSpec(ResultHolder.md5Hex(iv == null ? "" : iv).substring(0, 16).getBytes("UTF-8")));
			return cipher;
		}

		/**
		 * Dark text-field look: 12dp side padding, a 1dp border and 2dp corners, each scaled by
		 * density; at density 2.0 the padding is 24px and the border 2px.
		 */
		public static void styleInput(TextView view, ScreenInfo screenInfo) {
			view.setTextColor(0xFF999999);
			view.setHintTextColor(0xFF666666);
			view.setTextSize(16);
			view.setPadding(dpToPx(12F, screenInfo.density), 0, dpToPx(12F, screenInfo.density), 0);
			view.setBackgroundDrawable(roundedRect(dpToPx(1F, screenInfo.density), 0xFF2C2B31, 0x66000000,
					dpToPx(2F, screenInfo.density)));
		}

		/**
		 * The transparent background and small padding make the button read as a text link rather
		 * than a box.
		 */
		public static void applyLinkStyle(Button button, ScreenInfo screenInfo) {
			button.setTextColor(0xFF1CA7DB);
			button.setTextSize(14);
			button.setBackgroundColor(0x00000000);
			button.setPadding(dpToPx(4F, screenInfo.density), 0, dpToPx(4F, screenInfo.density), 0);
		}
	}

	/**
	 * Draws one line of the paint's colour, style and width along the bottom edge.
	 */
	static final class BottomLineShape extends RectShape {
		/**
		 * Puts the line at height minus half the stroke width so the whole stroke stays inside the
		 * bounds; with height 48 and width 2 the line is drawn at y 47 and covers 46 to 48.
		 */
		@Override
		public void draw(Canvas canvas, Paint paint) {
			float y = getHeight() - paint.getStrokeWidth() / 2;
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
	}

	private boolean showNotice;
	private boolean showAccount;
	private boolean showFloat;
	private String number;
	// No caller sets these two, so they stay false.
	private boolean forceLogin;
	private boolean bindTelRequired;

	public final void setShowNotice(boolean showNotice) {
		this.showNotice = showNotice;
	}

	public final void setShowAccount(boolean showAccount) {
		this.showAccount = showAccount;
	}

	public final void setShowFloat(boolean showFloat) {
		this.showFloat = showFloat;
	}

	/**
	 * The customer-service QQ group number.
	 */
	public final void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Returns the value passed to setShowFloat, or false if the setter was never called.
	 */
	public final boolean isFloatWindowEnabled() {
		return showFloat;
	}

	public final boolean isForceLogin() {
		return forceLogin;
	}

	public final boolean isBindTelRequired() {
		return bindTelRequired;
	}

	public final String getQqGroup() {
		return number;
	}

	// ---- JSON (flexjson) ----

	public static String toJson(Object obj) {
		// deepSerialize also writes nested collections, and exclude("*.class") drops the class
		// property that flexjson otherwise writes for every object.
		return new JSONSerializer().exclude("*.class").deepSerialize(obj);
	}

	/**
	 * A JSON array gives a List of cls, anything else one cls.
	 */
	public static Object parse(String json, Class<?> cls) {
		// Trimming first lets an array with leading whitespace still be seen. use("values", cls)
		// gives flexjson the element type, so "[{..},{..}]" becomes a List of two cls while "{..}"
		// becomes one cls; a null json throws NullPointerException.
		if (json.trim().startsWith("[")) {
			return new JSONDeserializer<List<Object>>().use("values", cls).deserialize(json);
		}
		return new JSONDeserializer<Object>().deserialize(json, cls);
	}

	public static Object fromJson(String json, Class<?> cls) {
		return parse(json, cls);
	}

	// ---- rule expressions (commons-jexl3) ----

	/**
	 * Evaluates rule with each variable bound under its name, e.g. "money * 0.1".
	 */
	public static Object evaluate(String rule, List<Variable> vars) {
		// A new MapContext is built on each call, so no variables carry over between rules; if two
		// variables share a name, the later one in the list wins.
		MapContext context = new MapContext();
		for (Variable var : vars) {
			context.set(var.getName(), var.getValue());
		}
		// A new JEXL engine is also built per call, and the result type follows JEXL arithmetic,
		// such as a Double when the rule multiplies by 0.1.
		return new JexlBuilder().create().createExpression(rule).evaluate(context);
	}

	// ---- sizes ----

	public static int dpToPx(float dp, float density) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 12dp at density 1.5 gives
		// 18.5 and then 18, and 1dp at density 2.75 gives 3.25 and then 3.
		return (int) (dp * density + 0.5F);
	}

	public static int dp2px(float dp, float density) {
		return dpToPx(dp, density);
	}

	public static int dp(float dp, float density) {
		return dpToPx(dp, density);
	}

	// ---- drawables ----

	public static Drawable createStateDrawable(Drawable pressed, Drawable normal) {
		// StateListDrawable uses the first state set that matches, so the empty set must come last
		// as the fallback; added first, it would always match and hide the pressed image.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	public static Drawable createSelector(Drawable pressed, Drawable normal) {
		return createStateDrawable(pressed, normal);
	}

	/**
	 * The parameter order (unchecked, checked) is the reverse of createStateDrawable's (pressed,
	 * normal); the checked image shows while the view reports state_checked.
	 */
	public static Drawable checkStateDrawable(Drawable unchecked, Drawable checked) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_checked }, checked);
		drawable.addState(new int[] {}, unchecked);
		return drawable;
	}

	/**
	 * GradientDrawable reads radii as four x/y pairs, clockwise from the top-left corner:
	 * top-left, top-right, bottom-right, bottom-left.
	 */
	private static Drawable rect(int strokeWidth, int strokeColor, int fillColor, float[] radii) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setStroke(strokeWidth, strokeColor);
		drawable.setColor(fillColor);
		drawable.setCornerRadii(radii);
		return drawable;
	}

	public static Drawable roundedRect(int strokeWidth, int strokeColor, int fillColor, int radius) {
		return rect(strokeWidth, strokeColor, fillColor, new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
	}

	/**
	 * Rounded at the top only, so the gift strip (strokedRect) joins it below.
	 */
	public static Drawable selectedRoundedRect(int strokeWidth, int strokeColor, int fillColor, int radius) {
		// The first four values round the top-left and top-right corners; the bottom corners stay
		// square.
		return rect(strokeWidth, strokeColor, fillColor, new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
	}

	/**
	 * Rounded at the bottom only: the gift strip under a selectedRoundedRect.
	 */
	public static Drawable strokedRect(int strokeWidth, int strokeColor, int fillColor, int radius) {
		// The last four values round the bottom-right and bottom-left corners; the top corners
		// stay square.
		return rect(strokeWidth, strokeColor, fillColor, new float[] { 0, 0, 0, 0, radius, radius, radius, radius });
	}

	public static Drawable createBackground(int strokeWidth, int strokeColor, int fillColor, int radius) {
		return roundedRect(strokeWidth, strokeColor, fillColor, radius);
	}

	public static Drawable createRoundRect(int strokeWidth, int strokeColor, int fillColor, int radius) {
		return roundedRect(strokeWidth, strokeColor, fillColor, radius);
	}

	public static Drawable createRoundedDrawable(int strokeWidth, int strokeColor, int fillColor, int radius) {
		return roundedRect(strokeWidth, strokeColor, fillColor, radius);
	}

	public static Drawable createRoundRectDrawable(int strokeWidth, int strokeColor, int fillColor, int radius) {
		return roundedRect(strokeWidth, strokeColor, fillColor, radius);
	}

	/**
	 * A line along the bottom edge, e.g. under a title bar or between rows.
	 */
	public static Drawable createBorderDrawable(int color, Paint.Style style, int width) {
		// The paint's colour, style and width drive BottomLineShape.draw; width is used as raw
		// pixels, with no density scaling.
		ShapeDrawable drawable = new ShapeDrawable(new BottomLineShape());
		drawable.getPaint().setColor(color);
		drawable.getPaint().setStyle(style);
		drawable.getPaint().setStrokeWidth(width);
		return drawable;
	}

	public static Drawable createShape(int color, Paint.Style style, int width) {
		return createBorderDrawable(color, style, width);
	}

	public static Drawable borderDrawable(int color, Paint.Style style, int width) {
		return createBorderDrawable(color, style, width);
	}

	public static Drawable createLineDrawable(int color, Paint.Style style, int width) {
		return createBorderDrawable(color, style, width);
	}

	public static Bitmap createQrBitmap(String text) {
		try {
			// QRCodeWriter may return a matrix larger than the 400 asked for, so the loops use the
			// width and height read back from the matrix.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major layout: pixel (x, y) sits at y * width + x, black where the matrix
					// bit is set and white elsewhere.
					pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			// An encoding failure returns null, so callers must check the bitmap before showing
			// it.
			return null;
		}
	}

	// ---- buttons: filled (primary) and outlined (secondary), with their press feedback ----

	public static void stylePrimaryButton(Button button, ScreenInfo screenInfo) {
		// Filled look with a 1dp border and 2dp corners; the touch listener set last gives the
		// press feedback.
		button.setTextColor(0xFF666666);
		button.setTextSize(16);
		button.setBackgroundDrawable(createBackground(dpToPx(1F, screenInfo.density), 0xFFCCCCCC, 0xFFF7F8FA,
				dpToPx(2F, screenInfo.density)));
		button.setOnTouchListener(new FilledButtonTouchListener(button, screenInfo));
	}

	public static void styleSecondaryButton(Button button, ScreenInfo screenInfo) {
		button.setTextColor(0xFF999999);
		button.setTextSize(16);
		// Unlike the primary style, the border here is a raw 1 pixel wide at every density.
		button.setBackgroundDrawable(createBackground(1, 0xFF999999, 0x66000000, dpToPx(2F, screenInfo.density)));
		button.setOnTouchListener(new OutlinedButtonTouchListener(button, screenInfo));
	}

	public static void styleButton(Button button, ScreenInfo screenInfo) {
		stylePrimaryButton(button, screenInfo);
	}

	public static void applyPrimaryStyle(Button button, ScreenInfo screenInfo) {
		stylePrimaryButton(button, screenInfo);
	}

	public static void styleCodeButton(Button button, ScreenInfo screenInfo) {
		styleSecondaryButton(button, screenInfo);
	}

	public static void applySecondaryStyle(Button button, ScreenInfo screenInfo) {
		styleSecondaryButton(button, screenInfo);
	}

	// ---- text ----

	private static void styleText(TextView view, int color, float size) {
		view.setTextColor(color);
		view.setTextSize(size);
	}

	public static void applyTextStyle(TextView view) {
		styleText(view, 0xFF999999, 14);
	}

	public static void styleLabel(TextView view) {
		styleText(view, 0xFF666666, 14);
	}

	public static void styleLabelText(TextView view) {
		styleText(view, 0xFF999999, 14);
	}

	public static void styleValueText(TextView view) {
		styleText(view, 0xFF333333, 14);
	}

	public static void styleTitleText(TextView view) {
		styleText(view, 0xFF333333, 18);
	}

	public static void styleNormalText(TextView view) {
		styleText(view, 0xFF666666, 16);
	}

	public static void styleHighlightText(TextView view) {
		styleText(view, 0xFFFF6600, 16);
	}

	public static void styleTipText(TextView view) {
		styleText(view, 0xFF999999, 12);
	}

	/**
	 * Light counterpart of ViewStyler.styleInput with the same padding, border and corner sizes,
	 * but light colours.
	 */
	public static void styleEditText(TextView view, ScreenInfo screenInfo) {
		view.setTextColor(0xFF333333);
		view.setHintTextColor(0xFF999999);
		view.setTextSize(16);
		view.setPadding(dpToPx(12F, screenInfo.density), 0, dpToPx(12F, screenInfo.density), 0);
		view.setBackgroundDrawable(roundedRect(dpToPx(1F, screenInfo.density), 0xFFCCCCCC, 0xFFFFFFFF,
				dpToPx(2F, screenInfo.density)));
	}

	/**
	 * Pads the box by 4dp on every side and loads both images by file name through DrawableLoader;
	 * the second image shows while the box is checked.
	 */
	public static void styleCheckBox(CheckableImageView box, ScreenInfo screenInfo, DrawableLoader images) {
		box.setPadding(dpToPx(4F, screenInfo.density), dpToPx(4F, screenInfo.density), dpToPx(4F, screenInfo.density),
				dpToPx(4F, screenInfo.density));
		box.setImageDrawable(checkStateDrawable(images.loadDrawable("icon_paycheck.png"),
				images.loadDrawable("icon_paychecked.png")));
	}

	// ---- keyboard, animation ----

	public static void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The window token names the window rather than the view, so any view attached to the
		// focused window can close the keyboard.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftInput(View view) {
		hideKeyboard(view);
	}

	/**
	 * Spins the view endlessly, one turn a second.
	 */
	public static void startSpinner(Context context, View view) {
		// Pivots at the view's centre (0.5 of its own width and height), and the linear
		// interpolator keeps the speed constant across repeats.
		RotateAnimation spin = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		spin.setDuration(1000);
		spin.setInterpolator(new LinearInterpolator());
		spin.setRepeatCount(RotateAnimation.INFINITE);
		view.startAnimation(spin);
	}

	/**
	 * Stops the animations (spinners) of a view leaving the screen and of all its children.
	 */
	public static void recycle(View view) {
		// Walks the tree depth-first, clearing the animation of the view before its children, so a
		// spinner nested at any depth stops.
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycle(group.getChildAt(i));
			}
		}
	}

	// ---- input checks ----

	public static boolean isPhoneNumber(String text) {
		// matches checks the whole string: 11 digits beginning with 1, so "13800138000" passes,
		// "+8613800138000" fails, and null gives false.
		return text != null && text.matches("1\\d{10}");
	}

	public static boolean isTelephone(String text) {
		return isPhoneNumber(text);
	}

	public static boolean isValidPhone(String text) {
		return isPhoneNumber(text);
	}

	public static boolean isVerifyCode(String text) {
		// Exactly six digits; "012345" passes and "12345" or "1234567" fail.
		return text != null && text.matches("\\d{6}");
	}

	public static boolean isValidVerifyCode(String text) {
		return isVerifyCode(text);
	}

	/**
	 * Between SdkConstants.passwordMinLength and passwordMaxLength characters (the password length range).
	 */
	public static boolean isPassword(String text) {
		// Only the length counts, not which characters are used; null gives false.
		return text != null && text.length() >= SdkConstants.passwordMinLength && text.length() <= SdkConstants.passwordMaxLength;
	}

	public static boolean isValidPassword(String text) {
		return isPassword(text);
	}

	// ---- amounts, stored in hundredths: 1250 shows as "12.5" ----

	public static String formatAmount(Long value) {
		// valueOf(value, 2) moves the decimal point two places: 1250 becomes 12.50 and then
		// "12.5", 1200 becomes "12" through toPlainString, and 5 becomes "0.05"; a null value
		// throws NullPointerException when unboxed.
		return BigDecimal.valueOf(value.longValue(), 2).stripTrailingZeros().toPlainString();
	}

	public static String formatMoney(Long value) {
		return formatAmount(value);
	}

	public static String formatCoin(Long value) {
		return formatAmount(value);
	}

	public static String toDisplayString(Long value) {
		return formatAmount(value);
	}
}
