/*
 * Builds a full-window popup in code: a dim backdrop with a white panel at the bottom, holding a
 * title, a subtitle and two buttons. The continue button is handled by this class's onClick(),
 * which only dismisses. The confirm button has no action until setConfirmAction() gives it an
 * ExitConfirmClickListener, which ends the flow through the ScreenStack. Callers therefore call
 * setConfirmAction() and then show(parent).
 */
package com.telvovex.sdk.ui.payment.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.nox.client.entity.KSConsumeEntity;

/**
 * 退出支付确认弹出框
 */
public final class ExitConfirmPopup extends PopupWindow implements View.OnClickListener {
	private Context context;
	private Button confirmButton;
	private Button continueButton;
	/**
	 * Supplies the screen density that every dp size below is converted with.
	 */
	private ScreenInfo uiConfig;

	public ExitConfirmPopup(Context context) {
		super(context);
		this.context = context;
		DrawableLoader.getInstance(context);
		this.uiConfig = ScreenInfo.getInstance(context);
		LinearLayout rootLayout = new LinearLayout(this.context);
		// Fills the popup. Gravity.BOTTOM pins the white panel to
		// the bottom over the dim background.
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.BOTTOM);
		// translucent black dim behind the panel
		rootLayout.setBackgroundColor(-872415232);
		rootLayout.setLayoutParams(rootParams);
		LinearLayout contentLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// -1 is opaque white as an ARGB int, giving a solid panel over the translucent backdrop.
		contentLayout.setBackgroundColor(-1);
		// Pads all four sides by 16 dp, converted for this screen's density.
		contentLayout.setPadding(UiUtils.dp2px(16.0F, this.uiConfig.density), UiUtils.dp2px(16.0F, this.uiConfig.density), UiUtils.dp2px(16.0F, this.uiConfig.density), UiUtils.dp2px(16.0F, this.uiConfig.density));
		contentLayout.setLayoutParams(contentParams);
		TextView titleText = new TextView(this.context);
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTextParams.bottomMargin = UiUtils.dp2px(8.0F, this.uiConfig.density);
		titleText.setTextColor(-13421773);
		titleText.setTextSize(20.0F);
		titleText.setText("确认退出支付");
		titleText.setLayoutParams(titleTextParams);
		TextView subtitleText = new TextView(this.context);
		LinearLayout.LayoutParams subtitleTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		subtitleTextParams.bottomMargin = UiUtils.dp2px(20.0F, this.uiConfig.density);
		subtitleText.setTextColor(-6710887);
		subtitleText.setTextSize(14.0F);
		subtitleText.setText("交易未完成，是否结束支付？");
		subtitleText.setLayoutParams(subtitleTextParams);
		LinearLayout buttonLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F, this.uiConfig.density));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		this.confirmButton = new Button(this.context);
		// Both buttons are MATCH_PARENT with weight 1, so LinearLayout gives each half of the row
		// left after the 12 dp gap. For example, a 300 px row with a 24 px gap yields two 138 px
		// buttons.
		LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				1.0F);
		confirmButtonParams.rightMargin = UiUtils.dp2px(12.0F, this.uiConfig.density);
		UiUtils.applySecondaryStyle(this.confirmButton, this.uiConfig);
		this.confirmButton.setText("确认退出");
		// onClick() has no case for this id, because this button's click goes to the listener set
		// in setConfirmAction().
		this.confirmButton.setId(1048642);
		this.confirmButton.setLayoutParams(confirmButtonParams);
		this.continueButton = new Button(this.context);
		LinearLayout.LayoutParams continueButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
		UiUtils.applyPrimaryStyle(continueButton, this.uiConfig);
		continueButton.setText("继续支付");
		// This is the id that onClick() matches to dismiss the popup.
		continueButton.setId(1048643);
		continueButton.setLayoutParams(continueButtonParams);
		buttonLayout.addView(this.confirmButton);
		buttonLayout.addView(continueButton);
		contentLayout.addView(titleText);
		contentLayout.addView(subtitleText);
		contentLayout.addView(buttonLayout);
		rootLayout.addView(contentLayout);
		setContentView(rootLayout);
		// The popup's own window size is set to MATCH_PARENT, so rootLayout's dim backdrop covers
		// the whole parent window.
		setBackgroundDrawable(null);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the popup takes input focus from the window beneath while it is showing.
		setFocusable(true);
		setTouchable(true);
		// Only the continue button is wired here; the confirm button stays inert until
		// setConfirmAction() is called.
		this.continueButton.setOnClickListener(this);
	}

	public final void show(View parent) {
		// Because the popup is full-size, a bottom anchor with zero offsets covers the parent's
		// window.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
	}

	/**
	 * Calling this again replaces the previous listener, so the last host and entity given are the
	 * ones used.
	 */
	public final void setConfirmAction(ScreenStack host, KSConsumeEntity entity) {
		this.confirmButton.setOnClickListener(new ExitConfirmClickListener(this, host, entity));
	}

	@Override
	public final void onClick(View view) {
		// Only the continue button is routed here, and the isShowing() check keeps a repeated tap
		// from dismissing twice.
		switch (view.getId()) {
			case 1048643:
				if (isShowing()) {
					dismiss();
				}
				break;
		}
	}
}
