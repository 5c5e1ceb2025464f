/*
 * Closes the dial keypad on the call screen and brings back the header and function row. Unlike
 * ShowPanelClickListener, it leaves endUpLayout untouched.
 */
package com.telvovex.app.phone.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.telvovex.app.phone.ui.ViewHelper;

/**
 * 隐藏键盘事件
 */
class HidePanelClickListener implements OnClickListener {

	final AudioConverseActivity activity;

	HidePanelClickListener(AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The visibility is set to GONE directly before ViewHelper.hideView is also applied to the
		// same layout.
		this.activity.keyLayout.setVisibility(View.GONE);
		ViewHelper.showView(this.activity.headerFrame);
		ViewHelper.showView(this.activity.funLayout);

		ViewHelper.hideView(this.activity.keyLayout);
	}

}
