/*
 * A full-size pane with a light background, showing an 80dp spinner above a text label in its
 * center while content loads. The constructor starts the spinner animation, restartSpinner starts
 * it again, and setMessage replaces the label text.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.ScreenInfo;

public final class LoadingView extends RelativeLayout {

	private Context context;
	private DrawableLoader images;
	private ScreenInfo screen;
	private TextView label;
	private ProgressBar progress;

	public LoadingView(Context context) {
		super(context);
		this.context = context;
		this.images = DrawableLoader.getInstance(context);
		this.screen = ScreenInfo.getInstance(context);
		// MATCH_PARENT in both directions makes the pane cover its parent.
		LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setBackgroundColor(0xFFF7F8FA);
		this.setLayoutParams(viewParams);
		LinearLayout container = new LinearLayout(this.context);
		LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT on the wrap-content container keeps the spinner and label together in
		// the middle of the pane at any size.
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(containerParams);
		this.progress = new ProgressBar(this.context);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(80, this.screen.density),
				UiUtils.dpToPx(80, this.screen.density));
		// Inside the vertical container this gravity centers each child horizontally, so the
		// narrower view lines up under the wider one.
		progressParams.gravity = Gravity.CENTER;
		this.progress.setBackgroundDrawable(this.images.loadDrawable("loading.png"));
		this.progress.setLayoutParams(progressParams);
		UiUtils.startSpinner(this.context, this.progress);
		this.label = new TextView(this.context);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.topMargin = UiUtils.dpToPx(12, this.screen.density);
		labelParams.gravity = Gravity.CENTER;
		this.label.setTextColor(0xFF333333);
		this.label.setTextSize(20);
		this.label.setGravity(Gravity.CENTER_VERTICAL);
		this.label.setText("努力加载中...");
		this.label.setLayoutParams(labelParams);
		container.addView(this.progress);
		container.addView(this.label);
		this.addView(container);
	}

	/**
	 * The constructor starts the spinner only once, so this is the way to run it again later.
	 */
	public final void restartSpinner() {
		UiUtils.startSpinner(this.context, this.progress);
	}

	public final void setMessage(String message) {
		this.label.setText(message);
	}

}
