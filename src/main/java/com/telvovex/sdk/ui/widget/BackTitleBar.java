/*
 * Builds a 44dp header row with a centered title and an optional back arrow that closes the login
 * screen through the BaseLoginView passed in. The constructor makes only the title. Callers must
 * call showBackButton or createBackButton before build or attachViews, because attaching only adds
 * views that already exist.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.login.BaseLoginView;

public final class BackTitleBar extends RelativeLayout implements View.OnClickListener {
	
	private BaseLoginView loginView;
	private Context context;
	private DrawableLoader images;
	private ScreenInfo screen;
	private View backButton;
	private TextView titleView;

	public BackTitleBar(Context context, BaseLoginView loginView) {
		super(context);
		this.context = context;
		this.images = DrawableLoader.getInstance(context);
		this.loginView = loginView;
		this.screen = ScreenInfo.getInstance(context);
		// The layout params are LinearLayout ones, so the bar expects a LinearLayout parent.
		// Height and side padding are scaled by screen density.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(44, this.screen.density)));
		this.setPadding(UiUtils.dpToPx(8, this.screen.density), 0, UiUtils.dpToPx(8, this.screen.density), 0);
		this.setBackgroundDrawable(UiUtils.createBorderDrawable(0xFF2C2B31, Paint.Style.STROKE, UiUtils.dpToPx(1, this.screen.density)));
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// CENTER_IN_PARENT keeps the title centered on the bar whether or not the back button sits
		// at its left.
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.titleView = new TextView(this.context);
		this.titleView.setLayoutParams(labelParams);
		this.titleView.setGravity(Gravity.CENTER);
		this.titleView.setTextSize(20);
		this.titleView.setTextColor(0xFFFFFFFF);
		this.titleView.setText("标题");
	}
	
	/**
	 * Adds the back button first, then the title. Each view can be added only once, because a
	 * second call throws when the views already have a parent.
	 */
	public final void attachViews() {
		if (this.backButton != null) {
			this.addView(this.backButton);
		}
		if (this.titleView != null) {
			this.addView(this.titleView);
		}
	}

	public final void setTitle(String title) {
		this.titleView.setText(title);
	}

	public final void showBackButton() { this.createBackButton(); }
	public final void build() { this.attachViews(); }

	/**
	 * Makes a 44dp square ImageView whose drawable switches between the pressed and normal back
	 * icons, and the extra right padding shifts the arrow left. Calling this after attachViews
	 * replaces the field with a view that is never added.
	 */
	public final void createBackButton() {
		LayoutParams buttonParams = new LayoutParams(UiUtils.dpToPx(44, this.screen.density),
				UiUtils.dpToPx(44, this.screen.density));
		this.backButton = new ImageView(context);
		this.backButton.setLayoutParams(buttonParams);
		this.backButton.setPadding(0, UiUtils.dpToPx(8, this.screen.density),
				UiUtils.dpToPx(16, this.screen.density), UiUtils.dpToPx(8, this.screen.density));
		((ImageView) this.backButton).setImageDrawable(UiUtils.createStateDrawable(
				this.images.loadDrawable("icon_back_pre.png"),
				this.images.loadDrawable("icon_back.png")));
		this.backButton.setClickable(true);
		this.backButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// The back button is the only ImageView this bar listens to, so this check sends its taps
		// to dismissActivity.
		if (view instanceof ImageView) {
			this.loginView.dismissActivity();
		}
	}
}
