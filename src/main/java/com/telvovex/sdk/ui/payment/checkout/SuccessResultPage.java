/*
 * Builds a result screen with a title bar over a scrollable column that holds an icon, a message
 * line, a block of key/value rows and a one-button bar. createView builds the empty frame and
 * keeps its parts in fields, and showResult then fills them. showResult may only run after
 * createView, since it writes into titleBar, messageText, rows and buttonBar and reads screen.
 * Each showResult call appends new rows and another button to the existing views rather than
 * replacing them.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.content.Context;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.navigation.Screen;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.TitleBar;

/***
 * 结果页
 *
 */
public final class SuccessResultPage extends Screen {

	private DrawableLoader resourceLoader;
	/**
	 * Screen metrics looked up in createView; its density scales every dp size in this class,
	 * including those used in showResult.
	 */
	private ScreenInfo screen;
	private TitleBar titleBar;
	private TextView messageText;
	/**
	 * Container that showResult fills with one horizontal row per rowData entry; it starts empty.
	 */
	private LinearLayout rows;
	/**
	 * Horizontal bar 44 dp tall; it stays empty until showResult adds the done button.
	 */
	private LinearLayout buttonBar;
	private LinearLayout content;
	/**
	 * Replaced by a new Button on each showResult call, so it only refers to the latest one.
	 */
	private Button doneButton;

	public SuccessResultPage(ScreenStack screenStack, Context context) {
		super(screenStack, context);
	}

	@Override
	protected final View createView(Context context) {
		// Both are fetched here, not in the constructor, so these fields stay null until the view
		// is built.
		resourceLoader = DrawableLoader.getInstance(context);
		screen = ScreenInfo.getInstance(context);

		LinearLayout rootLayout = new LinearLayout(context);
		LayoutParams rootLayoutLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(0xfff7f8fa);
		rootLayout.setLayoutParams(rootLayoutLayoutParams);

		// No back button and no title are set here; showResult supplies the title later.
		this.titleBar = new TitleBar(context);
		this.titleBar.setStack(getStack());
		this.titleBar.attachViews();

		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		content = new LinearLayout(context);

		LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		content.setOrientation(LinearLayout.VERTICAL);
		// The 48 dp top padding, against 16 dp on the other sides, leaves extra space above the
		// icon.
		content.setPadding(UiUtils.dpToPx(16, screen.density),
				UiUtils.dpToPx(48, screen.density), UiUtils.dpToPx(16,  screen.density),
				UiUtils.dpToPx(16,  screen.density));
		content.setLayoutParams(contentLayoutParams);

		ImageView resultIcon = new ImageView(context);
		LayoutParams resultIconLayoutParams = new LinearLayout.LayoutParams(
				UiUtils.dpToPx(80,  screen.density), UiUtils.dpToPx(80,  screen.density));
		resultIconLayoutParams.bottomMargin = UiUtils.dpToPx(8,  screen.density);
		resultIconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// The image is loaded by file name and never changed afterwards, so the same icon shows
		// whatever showResult is given.
		Drawable resultIconDrawable = this.resourceLoader
				.loadDrawable("icon_success.png");
		resultIcon.setImageDrawable(resultIconDrawable);
		resultIcon.setLayoutParams(resultIconLayoutParams);

		this.messageText = new TextView(context);
		LayoutParams messageTextLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageTextLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		this.messageText.setTextColor(0xff333333);
		this.messageText.setTextSize(20.0F);
		// Placeholder that showResult overwrites with its message argument.
		this.messageText.setText("充值成功");
		this.messageText.setLayoutParams(messageTextLayoutParams);

		rows = new LinearLayout(context);

		LinearLayout.LayoutParams rowsLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rowsLayoutParams.topMargin = UiUtils.dpToPx(24,  screen.density);
		rowsLayoutParams.bottomMargin = UiUtils.dpToPx(12,  screen.density);

		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setLayoutParams(rowsLayoutParams);

		this.buttonBar = new LinearLayout(context);
		LinearLayout.LayoutParams buttonBarLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, UiUtils.dpToPx(44,  screen.density));

		this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		this.buttonBar.setLayoutParams(buttonBarLayoutParams);

		this.content.addView(resultIcon);
		this.content.addView(this.messageText);
		this.content.addView(rows);
		// Child order sets the vertical order on screen: icon, message, rows block, then button
		// bar.
		this.content.addView(this.buttonBar);

		scrollView.addView(this.content);
		rootLayout.addView(this.titleBar);
		rootLayout.addView(scrollView);

		return rootLayout;
	}

	@Override
	protected final void onDestroy() {

	}

	/**
	 * Fills the page: the title goes into the title bar, the message under the icon, one 44 dp row
	 * per rowData entry with rowData[i][0] as label and rowData[i][1] as value, then a done button
	 * using buttonClickListener. Every inner array needs at least two elements or this throws
	 * ArrayIndexOutOfBoundsException. A null rowData throws NullPointerException at the loop, and
	 * an empty one leaves the rows block with its background and no rows.
	 */
	public final void showResult(String title, String message,
			String[][] rowData, OnClickListener buttonClickListener) {
		this.titleBar.setTitle(title);
		this.messageText.setText(message);
		
		Drawable rowDrawable = UiUtils.createRoundRectDrawable(UiUtils.dpToPx(1, screen.density), 
				0xffe5e7eb, 0xffffffff, UiUtils.dpToPx(2, screen.density));
		// One background is set on the whole rows block, so all rows share a single outline rather
		// than each having its own.
		rows.setBackgroundDrawable(rowDrawable);
		
		for (int i = 0; i < rowData.length; i++) {
			LinearLayout rowLayout = new LinearLayout(context);
			LayoutParams rowLayoutLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, UiUtils.dpToPx(44,  screen.density));

			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setPadding(UiUtils.dpToPx(12,  screen.density), 0,
					UiUtils.dpToPx(12,  screen.density), 0);

			// Every row but the last gets a divider background; with three rows, i = 0 and 1 get
			// it and i = 2 does not, because rowData.length - 1 is 2.
			if (i < rowData.length - 1) {
				Drawable lineDrawable = UiUtils.createLineDrawable(0xffe5e7eb,
						Style.STROKE, UiUtils.dpToPx(1,  screen.density));
				rowLayout.setBackgroundDrawable(lineDrawable);
			}

			rowLayout.setLayoutParams(rowLayoutLayoutParams);

			TextView rowKeyText = new TextView(context);
			// Weight 1 gives the label all spare width in the row, which pushes the value text to
			// the right edge.
			LayoutParams rowKeyTextLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1.0F);
			// The same gravity the value text uses.
			rowKeyTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			
			UiUtils.styleLabelText(rowKeyText);
			rowKeyText.setText(rowData[i][0]);
			rowKeyText.setLayoutParams(rowKeyTextLayoutParams);

			TextView rowValText = new TextView(context);
			LayoutParams rowValTextLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			rowValTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			
			UiUtils.styleValueText(rowValText);
			rowValText.setText(rowData[i][1]);
			rowValText.setLayoutParams(rowValTextLayoutParams);

			rowLayout.addView(rowKeyText);
			rowLayout.addView(rowValText);
			rows.addView(rowLayout);
		}

		// A new button is made and added on every call, so calling showResult twice leaves two
		// buttons side by side in buttonBar.
		this.doneButton = new Button(context);
		LayoutParams doneButtonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		UiUtils.stylePrimaryButton(doneButton, screen);
		this.doneButton.setText("完成");
		
		this.doneButton.setLayoutParams(doneButtonLayoutParams);
		// Taps are handled only by the caller's listener; this page attaches no behaviour of its
		// own to the button.
		this.doneButton.setOnClickListener(buttonClickListener);
		this.buttonBar.addView(this.doneButton);
	}

	@Override
	public final boolean onBackPressed() {
		// Returns true for every back press and runs nothing else.
		return true;
	}

}
