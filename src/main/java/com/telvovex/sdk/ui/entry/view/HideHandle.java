/*
 * A horizontal layout with one 48dp icon that acts as the entry handle. updatePosition asks
 * EntryWindowManager which side the pivot is on, pushes the icon two thirds of its size toward
 * that edge through its left margin, and writes x and y into the controller's handle params.
 * refresh recomputes this from controller.position and then calls controller.updateHandle(). When
 * a touch is released or cancelled while the state is 5, the state changes to 4 and 1 is posted.
 */
package com.telvovex.sdk.ui.entry.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvovex.sdk.ui.entry.EntryWindowManager;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;

public final class HideHandle extends LinearLayout implements View.OnTouchListener {
	private ImageView icon;
	private EntryWindowManager controller;
	private DrawableLoader images;
	private Context context;
	/**
	 * Both sizes are computed lazily from screen density; -1 means not yet computed.
	 */
	private int handleSize = -1;
	private int iconSize = -1;
	private LinearLayout.LayoutParams iconParams;

	public HideHandle(Context context) {
		super(context);
		this.context = context;
		images = DrawableLoader.getInstance(this.context);
		controller = EntryWindowManager.getInstance();
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(layoutParams);
		this.icon = new ImageView(this.context);
		this.iconParams = new LinearLayout.LayoutParams(
				UiUtils.dpToPx(48, controller.screenInfo.density),
				UiUtils.dpToPx(48, controller.screenInfo.density));
		this.icon.setClickable(true);
		this.icon.setId(1048616);
		this.icon.setImageDrawable(images
				.loadDrawable("icon_enter_hide.png"));
		this.icon.setLayoutParams(iconParams);
		this.addView(icon);
		icon.setOnTouchListener(this);
	}
	public final int getIconSize(){
		if(iconSize == -1){
			iconSize = UiUtils.dpToPx(48, controller.screenInfo.density);
		}
		return iconSize;
	}
	public final void updatePosition(int[] pivot){
		// Example for side 1 at density 2: the handle is 96 px, so leftMargin is -64 and offset is
		// 96 plus offsetDp in px, which gives x = pivot[0] - offset. Any other side mirrors both
		// signs.
		final int side = EntryWindowManager.computeSide(pivot, controller.screenInfo);
		int offset;
		if(side == 1){
			iconParams.leftMargin = (int)(- this.getHandleSize() / 3f * 2);
			offset = this.getHandleSize() + UiUtils.dpToPx(EntryWindowManager.offsetDp, controller.screenInfo.density);
		}else{
			iconParams.leftMargin = (int)(this.getHandleSize() / 3f * 2);
			offset = - (this.getHandleSize() + UiUtils.dpToPx(EntryWindowManager.offsetDp, controller.screenInfo.density));
		}
		this.icon.setLayoutParams(iconParams);
		this.icon.requestLayout();
		controller.createHandleParams().x = pivot[0] - offset;
		// Centres the icon vertically on the pivot: with pivot y 500 and a 96 px icon, y is 452.
		controller.createHandleParams().y = pivot[1] - this.getIconSize() / 2;
	}
	public final int getHandleSize() {
		if (handleSize == -1) {
			handleSize = UiUtils.dpToPx(48, controller.screenInfo.density);
		}
		return handleSize;
	}
	public final void refresh() {
		updatePosition(controller.position);
		controller.updateHandle();
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (controller.getState() == 5) {
				controller.setState(4);
				controller.postState(1);
			}
			break;
		default:
			break;
		}
		// Returns false so the event is not consumed and the clickable icon still handles it
		// normally.
		return false;
	}
}
