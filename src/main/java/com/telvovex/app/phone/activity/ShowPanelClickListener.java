package com.telvovex.app.phone.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.telvovex.app.phone.ui.ViewHelper;

/**
 * 显示键盘点击事件
 */

class ShowPanelClickListener implements OnClickListener {

	/**
	 * Switches to keypad mode: hides the header and function panes, and shows the keypad and the
	 * end-up layout.
	 */
	final AudioConverseActivity activity;

	ShowPanelClickListener(AudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.keyLayout.setVisibility(View.VISIBLE);
		ViewHelper.hideView(this.activity.headerFrame);
		ViewHelper.hideView(this.activity.funLayout);

		ViewHelper.showView(this.activity.keyLayout);
		ViewHelper.showView(this.activity.endUpLayout);
	}

}
