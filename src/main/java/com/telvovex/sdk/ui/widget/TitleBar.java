/*
 * A 44dp header bar with a centered title and an optional back button that, by default, calls
 * goBack on a ScreenStack. The constructor sets style to PRIMARY before reading it, so the
 * gradient background branch is the one taken. Call createBackButton or showBackButton, and
 * setStack, before attachViews. setBackClickListener may then replace the default back behaviour.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.ScreenInfo;

public final class TitleBar extends RelativeLayout implements View.OnClickListener {
	
	private Context context;
	private ScreenStack stack;
	private DrawableLoader images;
	private ScreenInfo screen;
	private View backButton;
	private TextView titleView;
	private int style;
	
	public TitleBar(Context context) {
		super(context);
		this.context = context;
		this.images = DrawableLoader.getInstance(this.context);
		this.screen = ScreenInfo.getInstance(this.context);
		this.style = UiUtils.OverlayStyle.PRIMARY;
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(44, this.screen.density)));
		this.setPadding(UiUtils.dpToPx(8, this.screen.density), 0, UiUtils.dpToPx(8, this.screen.density), 0);
		// SECONDARY gives a 1dp dark outline, and PRIMARY gives a dark top-to-bottom gradient.
		if (this.style == UiUtils.OverlayStyle.SECONDARY) {
			this.setBackgroundDrawable(UiUtils.createBorderDrawable(0xFF2C2B31, Paint.Style.STROKE, UiUtils.dpToPx(1, this.screen.density)));
		} else if (this.style == UiUtils.OverlayStyle.PRIMARY) {
			this.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF262E3A, 0xFF3B4452}));
		}
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.titleView = new TextView(context);
		this.titleView.setLayoutParams(titleParams);
		this.titleView.setGravity(Gravity.CENTER);
		this.titleView.setTextSize(20);
		this.titleView.setTextColor(0xFFFFFFFF);
		this.titleView.setText("标题");
	}
	
	/**
	 * Adds whatever views exist at the time of the call, back button first. Call it once, since
	 * adding a view that already has a parent throws.
	 */
	public final void attachViews() {
		if (this.backButton != null) {
			this.addView(this.backButton);
		}
		if (this.titleView != null) {
			this.addView(this.titleView);
		}
	}

	/**
	 * Needs createBackButton to have run first, because backButton is null until then. The given
	 * listener replaces this bar's own, so onClick and the stack are no longer used for that
	 * button.
	 */
	public final void setBackClickListener(
			android.view.View.OnClickListener listener) {
		this.backButton.setClickable(true);
		this.backButton.setOnClickListener(listener);
	}
	
	public final void setStack(ScreenStack stack) {
		this.stack = stack;
	}

	public final void setTitle(String title) {
		this.titleView.setText(title);
	}

	public final void createBackButton() {
		LayoutParams buttonParams = new LayoutParams(UiUtils.dpToPx(44, this.screen.density),
				UiUtils.dpToPx(44, this.screen.density));
		this.backButton = new ImageView(this.context);
		this.backButton.setLayoutParams(buttonParams);
		this.backButton.setPadding(0, UiUtils.dpToPx(8, this.screen.density),
				UiUtils.dpToPx(16, this.screen.density), UiUtils.dpToPx(8, this.screen.density));
		((ImageView) this.backButton).setImageDrawable(UiUtils.createStateDrawable(
				this.images.loadDrawable("icon_back_pre.png"),
				this.images.loadDrawable("icon_back.png")));
		this.backButton.setClickable(true);
		// onClick matches this id to recognise the back button, so both numbers must stay equal.
		this.backButton.setId(1048617);
		this.backButton.setOnClickListener(this);
	}

	public final void showBackButton() { this.createBackButton(); }

	/**
	 * Returns null until createBackButton has run.
	 */
	public final View getBackButton() {
		return this.backButton;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
	        case 1048617: {
	            // Uses the ScreenStack from setStack. It must be set before the back button can
	            // be tapped.
	            this.stack.goBack();
	            break;
	        }
	        // Views other than the back button fall through and do nothing.
	        default:
	            break;
        }
		
	}

}
