/*
 * A toast-like strip shown through WindowManager near the top of the screen, with a failure icon,
 * a success icon, a spinning loading icon and a message. The constructor builds the views and
 * window params once. showState picks the visible icon, sets the text and chooses the window
 * flags. updateOrAttach or scheduleTask then push those params, adding the strip or updating it in
 * place, and dismiss removes it. Width follows the screen through refreshWidth, and setFullWidth
 * switches to edge-to-edge.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.ScreenInfo;

import java.util.TimerTask;

public final class ToastWindow {

    public static final class ToastState {
    	protected ToastState() {}
        public static final int LOADING = 1;
        public static final int FAILED = 2;
        public static final int SUCCEEDED = 3;
		private static final int[] VALUES = { LOADING, FAILED, SUCCEEDED };
    }
    
	private Handler handler;
	private DrawableLoader images;
	private ScreenInfo screen;
	private RotateAnimation spinAnimation;
	private TextView messageView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private Context context;
	private ImageView failIcon;
	private LinearLayout container;
	private ImageView successIcon;
	private ProgressBar loadingIcon;

	public ToastWindow(Context context) {
		// The no-argument Handler binds to the current thread's Looper, so this window must be
		// created on a thread that has one.
		this.handler = new Handler();
		this.context = context;
		this.images = DrawableLoader.getInstance(context);
		this.screen = ScreenInfo.refresh(context);
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.windowParams = new WindowManager.LayoutParams();
		this.createToast(UiUtils.OverlayStyle.SECONDARY);
	}

	private void createToast(int style) {
		this.container = new LinearLayout(this.context);
		// Shifted left by 24 bits, this gives 0x7F000000, an alpha of 0x7F with zero color bits.
		int opacity = 0x7F;
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				UiUtils.dpToPx(44, this.screen.density));
		this.container.setOrientation(LinearLayout.HORIZONTAL);
		this.container.setBackgroundDrawable(UiUtils.createRoundedDrawable(UiUtils.dpToPx(1, this.screen.density),
				0xFFFFFF, opacity << 24, UiUtils.dpToPx(2, this.screen.density)));
		this.container.setPadding(UiUtils.dpToPx(8, this.screen.density), 0, UiUtils.dpToPx(8, this.screen.density), 0);
		this.container.setLayoutParams(containerParams);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(24, this.screen.density),
				UiUtils.dpToPx(24, this.screen.density));
		iconParams.rightMargin = UiUtils.dpToPx(10, this.screen.density);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		this.failIcon = new ImageView(this.context);
		this.failIcon.setLayoutParams(iconParams);
		this.failIcon.setImageDrawable(this.images.loadDrawable("icon_fail.png"));
		this.successIcon = new ImageView(this.context);
		this.successIcon.setLayoutParams(iconParams);
		this.successIcon.setImageDrawable(this.images.loadDrawable("icon_success.png"));
		// Turns the icon about its center once every 2000ms, at constant speed and without end.
		this.spinAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF,
				0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		this.spinAnimation.setDuration(2000);
		this.spinAnimation.setInterpolator(new LinearInterpolator());
		this.spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
		this.spinAnimation.setRepeatMode(RotateAnimation.RESTART);
		this.loadingIcon = new ProgressBar(this.context);
		this.loadingIcon.setLayoutParams(iconParams);
		this.loadingIcon.setIndeterminateDrawable(DrawableLoader.getInstance(this.context).loadDrawable("icon_loading.png"));
		this.loadingIcon.setBackgroundDrawable(this.images.loadDrawable("icon_loading.png"));
		this.messageView = new TextView(this.context);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.messageView.setTextColor(0xFF666666);
		this.messageView.setTextSize(16);
		this.messageView.setGravity(Gravity.CENTER_VERTICAL);
		this.messageView.setTextColor(0xFFFFFFFF);
		this.messageView.setLayoutParams(labelParams);
		this.messageView.setText("手机号格式输入错误");
		// All three icons start out visible, and showState hides the two that are not in use.
		this.container.addView(this.failIcon);
		this.container.addView(this.successIcon);
		this.container.addView(this.loadingIcon);
		this.container.addView(this.messageView);
		// Runs before the remaining params are filled in. refreshWidth decides when a width is
		// actually written.
		this.refreshWidth();
		this.windowParams.height = UiUtils.dpToPx(44, this.screen.density);
		this.windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// In this default the strip neither takes focus nor receives touches, so taps pass through
		// to the window beneath.
		this.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
	    								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		this.windowParams.format = PixelFormat.RGBA_8888;
		this.windowParams.gravity = Gravity.TOP;
		this.windowParams.windowAnimations = android.R.style.Animation_Toast;
		this.windowParams.y = UiUtils.dpToPx(44, this.screen.density);
	}

	private void attachView() {
		// Adding a view that already has a parent would throw, so this check guards the add.
		if (this.container.getParent() == null) {
			this.windowManager.addView(this.container, this.windowParams);
		}
	}

	/**
	 * Rebuilds ScreenInfo and writes a width only when the new info differs from the stored one.
	 * Landscape uses 60% of the screen width: for 2000px, 2000 minus (int)(2000*0.4) = 800 gives
	 * 1200px. Portrait uses the width minus 16dp. An attached strip is updated at once, a detached
	 * one on its next attach.
	 */
	public final void refreshWidth() {
		ScreenInfo refreshedScreen = ScreenInfo.refresh(this.context);
		if (!refreshedScreen.equals(this.screen)) {
			this.screen = refreshedScreen;
			if (this.screen.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.windowParams.width = (this.screen.width - (int) (this.screen.width * 0.4f));
			} else {
				this.windowParams.width = this.screen.width - UiUtils.dpToPx(16, this.screen.density);
			}
			if (this.container.getParent() != null) {
				this.windowManager.updateViewLayout(this.container, this.windowParams);
			}
		}
	}

	/**
	 * Only PRIMARY has an effect. The window fills the width, and a flat half-transparent black
	 * replaces the rounded background. An attached window gets the new width only on the next
	 * updateOrAttach or scheduleTask, and a later refreshWidth may overwrite it.
	 */
	public final void setFullWidth(int mode) {
		if (mode == UiUtils.OverlayStyle.PRIMARY) {
			this.windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			this.container.setBackgroundColor(0x7F000000);
		}
	}

	public final void showState(int state, String message) {
		if (state == ToastState.LOADING) {
			this.successIcon.setVisibility(View.GONE);
			this.failIcon.setVisibility(View.GONE);
			this.loadingIcon.clearAnimation();
			this.loadingIcon.startAnimation(this.spinAnimation);
			this.loadingIcon.setVisibility(View.VISIBLE);
			// Loading and success set the flags to FLAG_LAYOUT_INSET_DECOR alone, which drops
			// not-focusable and not-touchable, so the strip can receive touches. Failure restores
			// that pair. Flags take effect on the next updateOrAttach or scheduleTask.
			this.windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		} else if (state == ToastState.FAILED) {
			this.successIcon.setVisibility(View.GONE);
			this.failIcon.setVisibility(View.VISIBLE);
			this.loadingIcon.setVisibility(View.GONE);
			this.loadingIcon.clearAnimation();
			this.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
		    							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		} else if (state == ToastState.SUCCEEDED) {
			this.successIcon.setVisibility(View.VISIBLE);
			this.failIcon.setVisibility(View.GONE);
			this.loadingIcon.setVisibility(View.GONE);
			this.loadingIcon.clearAnimation();
			this.windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		}
		// A state outside the three constants changes only the message text.
		this.messageView.setText(message);
	}

	/**
	 * Shows or updates the strip with the current params, then runs the task on the handler's
	 * thread after delay milliseconds. The TimerTask is used here only as a Runnable.
	 */
	public final synchronized void scheduleTask(TimerTask task, long delay) {
		if (this.container.getParent() != null) {
			this.windowManager.updateViewLayout(this.container, this.windowParams);
		} else {
			this.attachView();
		}
		this.handler.postDelayed(task, delay);
	}

	public final synchronized void dismiss() {
		// Does nothing when the strip is not attached.
		if (this.container.getParent() != null) {
			this.windowManager.removeView(this.container);
		}
	}
	
	public final void setState(int state, String message) { this.showState(state, message); }
	public final void show() { this.updateOrAttach(); }
	public final void schedule(TimerTask task, long delay) { this.scheduleTask(task, delay); }
	public final void relayout() { this.refreshWidth(); }

	public final synchronized void updateOrAttach() {
		if (this.container.getParent() != null) {
			this.windowManager.updateViewLayout(this.container, this.windowParams);
		} else {
			this.attachView();
		}
	}

}
