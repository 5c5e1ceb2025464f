/*
 * A mirror of the left overlay with a right-aligned row whose close button comes last. The
 * constructor builds the layout, binds clicks and creates the animators, in that required order.
 * animate() slides buttons 0 to 2 in or out while the close button at the last index stays still.
 * onClick dispatches by fixed view id, and every action except logout runs only in controller
 * state 9.
 */
package com.telvovex.sdk.ui.entry.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.ui.entry.EntryWindowManager;
import com.telvovex.sdk.ui.entry.anim.SlideFadeAnimator;
import com.telvovex.sdk.ui.payment.activities.NoxChargeActivity;
import com.telvovex.sdk.ui.payment.activities.NoxDownloadActivity;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;

public class RightNavBar extends RelativeLayout implements View.OnClickListener {
	private int iconSize = -1;
	/**
	 * Indexed by button position; the last index, the close button, is never filled and stays
	 * null.
	 */
	private SlideFadeAnimator[] outAnimations, inAnimations;
	private LinearLayout menu;
	EntryWindowManager controller;
	private RelativeLayout.LayoutParams menuParams;
	Context context;
	private DrawableLoader images;
	private String[] normalIcons, pressedIcons;
	private ImageView[] buttons;
	static final String TAG = RightNavBar.class.getName();

	public RightNavBar(Context context) {
		super(context);
		this.context = context;
		images = DrawableLoader.getInstance(this.context);
		controller = EntryWindowManager.getInstance();
		this.normalIcons = new String[] {
				"icon_nav_wallet.png", "icon_nav_qr.png", "icon_nav_logout.png", "icon_enter_close.png"
		};
		this.pressedIcons = new String[] {
				"icon_nav_wallet_pre.png", "icon_nav_qr_pre.png", "icon_nav_logout_pre.png", "icon_enter_close_pre.png"
		};
		this.buttons = new ImageView[this.normalIcons.length];
		this.outAnimations = new SlideFadeAnimator[this.normalIcons.length];
		this.inAnimations = new SlideFadeAnimator[this.normalIcons.length];
		buildLayout();
		bindClicks();
		buildAnimations();
	}

	private void buildButtons(final String[] normalIcons,
			final String[] pressedIcons, final ImageView[] buttons,
			final Context context, final DrawableLoader images) {
		for (int i = 0; i < normalIcons.length; i++) {
			buttons[i] = new ImageView(context);
			buttons[i].setClickable(true);
			// Ids run from 1048611 to 1048614 in array order and match the onClick cases, so
			// reordering the icon arrays changes each button's action.
			buttons[i].setId(1048611
					+ i);
			buttons[i]
					.setImageDrawable(UiUtils.createSelector(images
							.loadDrawable(pressedIcons[i]), images
							.loadDrawable(normalIcons[i])));
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					UiUtils.dpToPx(48, controller.screenInfo.density),
					UiUtils.dpToPx(48, controller.screenInfo.density));
			// The logout button, just before close, gets a 16dp gap and the others 8dp; the last
			// button's margin is then forced to 0.
			if (normalIcons[i].equals("icon_nav_logout.png")) {
				iconParams.rightMargin = UiUtils
						.dpToPx(16, controller.screenInfo.density);
			} else {
				iconParams.rightMargin = UiUtils.dpToPx(8, controller.screenInfo.density);
			}
			if (i == normalIcons.length - 1) {
				iconParams.rightMargin = 0;
			}
			buttons[i].setLayoutParams(iconParams);
		}
	}

	private void bindClicks() {
		for (int i = 0; i < normalIcons.length; i++) {
			buttons[i].setOnClickListener(this);
		}
	}

	private void buildLayout() {
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setBackgroundColor(0xCC000000);
		this.setLayoutParams(layoutParams);
		this.menu = new LinearLayout(context);
		this.menuParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The right alignment plus an offsetDp margin fixes the menu's horizontal position, so
		// updatePosition only sets the vertical one.
		this.menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.menuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.menuParams.rightMargin = UiUtils
				.dpToPx(EntryWindowManager.offsetDp, controller.screenInfo.density);
		this.menu.setOrientation(LinearLayout.HORIZONTAL);
		this.menu.setLayoutParams(menuParams);
		buildButtons(normalIcons, pressedIcons, buttons, context, images);
		for (int i = 0; i < normalIcons.length; i++) {
			menu.addView(buttons[i]);
		}
		this.addView(menu);
	}

	private void buildAnimations() {
		// The distance is negative, so SlideFadeAnimator moves each button to the right toward the
		// close button. Button i moves 64dp times (4 - (i + 1)): at density 2, buttons 0, 1 and 2
		// move 384, 256 and 128 px in the same 200 ms. Only button 0's out animator carries the
		// listener, giving one end callback per close. Apart from that listener, the i == 0 branch
		// matches the general case.
		int slide = UiUtils.dpToPx(64, controller.screenInfo.density);
		final Animation.AnimationListener listener = new RightAnimationListener(
				RightNavBar.this);
		for (int i = 0; i < normalIcons.length - 1; i++) {
			if (i == 0) {
				outAnimations[i] = new SlideFadeAnimator(
						SlideFadeAnimator.Direction.OUT, -slide
								* (normalIcons.length - (i + 1)),
						200, buttons[i], listener);
				inAnimations[i] = new SlideFadeAnimator(
						SlideFadeAnimator.Direction.IN, -slide
								* (normalIcons.length - (i + 1)),
						200, buttons[i], null);
			} else {
				outAnimations[i] = new SlideFadeAnimator(
						SlideFadeAnimator.Direction.OUT, -slide
								* (normalIcons.length - (i + 1)),
						200, buttons[i], null);
				inAnimations[i] = new SlideFadeAnimator(
						SlideFadeAnimator.Direction.IN, -slide
								* (normalIcons.length - (i + 1)),
						200, buttons[i], null);
			}
		}
	}

	public final void show() {
		updatePosition(controller.position);
	}

	public final void animate(int direction) {
		// Any direction other than OUT runs the in animations.
		if (direction == SlideFadeAnimator.Direction.OUT) {
			for (int i = 0; i < normalIcons.length - 1; i++) {
				outAnimations[i].start();
			}
		} else {
			for (int i = 0; i < normalIcons.length - 1; i++) {
				inAnimations[i].start();
			}
		}
	}

	public final void updatePosition(final int[] pivot) {
		int y = pivot[1];
		if (iconSize == -1) {
			iconSize = UiUtils.dpToPx(48, controller.screenInfo.density);
		}
		// Centres the 48dp row on pivot[1]: for y 500 and a 96 px icon, topMargin is 452.
		menuParams.topMargin = y - iconSize / 2;
		menu.setLayoutParams(menuParams);
		menu.requestLayout();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Charge: the state changes to 11, 12 is posted, and the charge activity opens with
		// entrance 1. FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-activity context.
		case 1048611:
			if (controller.getState() == 9) {
				controller.setState(11);
				controller.postState(12);
				intent = new Intent();
				intent.setClass(context, NoxChargeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("entrance",
						1);
				context.startActivity(intent);
			}
			break;
		case 1048612:
			if (controller.getState() == 9) {
				controller.setState(11);
				controller.postState(12);
				intent = new Intent();
				intent.setClass(context, NoxDownloadActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			break;
		// Logout is not gated on state; stopping the service depends on the result reported to
		// RightLogoutListener.
		case 1048613:
			OnLogoutListener listener = new RightLogoutListener(this);
			SdkHolder.getInstance().getSession().logout(listener);
			break;
		// Close: state 9 changes to 10 and 1 is posted, with no slide animation started here.
		case 1048614:
			if (controller.getState() == 9) {
				controller.setState(10);
				controller.postState(1);
			}
			break;
		default:
			break;
		}
	}
}
