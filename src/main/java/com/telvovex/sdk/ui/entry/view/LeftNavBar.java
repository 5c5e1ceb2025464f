/*
 * A full-screen translucent overlay with a row of four 48dp buttons aligned to the left edge and
 * centred vertically on the controller's pivot. The constructor builds the layout first, then
 * binds clicks, then creates the animators; this order is needed because the later steps use the
 * buttons created by buildLayout. animate() slides buttons 1 to 3 in or out while the close button
 * at index 0 stays still. onClick dispatches by fixed view id, and every action except logout runs
 * only in controller state 6.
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

public class LeftNavBar extends RelativeLayout implements View.OnClickListener {
	private int iconSize = -1;
	/**
	 * Indexed by button position; index 0 is never filled and stays null.
	 */
	private SlideFadeAnimator[] outAnimations, inAnimations;
	private LinearLayout menu;
	EntryWindowManager controller;
	/**
	 * Parallel arrays: entry i names the normal and pressed image of button i, and their length
	 * sets the button count.
	 */
	private String[] normalIcons, pressedIcons;
	private ImageView[] buttons;
	Context context;
	private RelativeLayout.LayoutParams menuParams;
	private DrawableLoader images;
	static final String TAG = LeftNavBar.class.getName();

	public LeftNavBar(Context context) {
		super(context);
		this.context = context;
		images = DrawableLoader.getInstance(this.context);
		controller = EntryWindowManager.getInstance();
		this.normalIcons = new String[] {
				"icon_enter_close.png", "icon_nav_wallet.png", "icon_nav_qr.png", "icon_nav_logout.png"
		};
		this.pressedIcons = new String[] {
				"icon_enter_close_pre.png", "icon_nav_wallet_pre.png", "icon_nav_qr_pre.png", "icon_nav_logout_pre.png"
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
			// Ids run from 1048606 to 1048609 in array order and match the onClick cases, so
			// reordering the icon arrays changes which action each button triggers.
			buttons[i].setId(1048606
					+ i);
			buttons[i]
					.setImageDrawable(UiUtils.createSelector(images
							.loadDrawable(pressedIcons[i]), images
							.loadDrawable(normalIcons[i])));
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					UiUtils.dpToPx(48, controller.screenInfo.density),
					UiUtils.dpToPx(48, controller.screenInfo.density));
			// The close button gets a 16dp gap after it and the others 8dp; the last button's
			// margin is then forced to 0, so the row has no trailing space.
			if (normalIcons[i].equals("icon_enter_close.png")) {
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
		for (int i = 0; i < this.normalIcons.length; i++) {
			this.buttons[i].setOnClickListener(this);
		}
	}

	private void buildLayout() {
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 0xCC alpha gives a mostly opaque black scrim behind the menu.
		this.setBackgroundColor(0xCC000000);
		this.setLayoutParams(layoutParams);
		this.menu = new LinearLayout(context);
		this.menuParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.menuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.menuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.menuParams.leftMargin = UiUtils
				.dpToPx(EntryWindowManager.offsetDp, controller.screenInfo.density);
		this.menu.setOrientation(LinearLayout.HORIZONTAL);
		this.menu.setLayoutParams(menuParams);
		// Buttons must exist before they are added to the menu here and before bindClicks and
		// buildAnimations run.
		buildButtons(normalIcons, pressedIcons, buttons, context, images);
		for (int i = 0; i < this.normalIcons.length; i++) {
			menu.addView(buttons[i]);
		}
		this.addView(menu);
	}

	private void buildAnimations() {
		// Button i slides by 64dp times i toward the close button, so at density 2 buttons 1, 2
		// and 3 move 128, 256 and 384 px in the same 200 ms. Only button 1's out animator carries
		// the listener, so one closing run produces one end callback. Apart from that listener,
		// the i == 1 branch matches the general case.
		int slide = UiUtils.dpToPx(64, controller.screenInfo.density);
		Animation.AnimationListener listener = new LeftAnimationListener(this);
		for (int i = 1; i < this.normalIcons.length; i++) {
			if (i == 1) {
				outAnimations[i] = new SlideFadeAnimator(
						SlideFadeAnimator.Direction.OUT, slide, 200,
						buttons[i], listener);
				inAnimations[i] = new SlideFadeAnimator(
						SlideFadeAnimator.Direction.IN, slide, 200, buttons[i],
						null);
			} else {
				outAnimations[i] = new SlideFadeAnimator(
						SlideFadeAnimator.Direction.OUT, slide * i, 200,
						buttons[i], null);
				inAnimations[i] = new SlideFadeAnimator(
						SlideFadeAnimator.Direction.IN, slide * i, 200,
						buttons[i], null);
			}
		}
	}

	public final void show() {
		updatePosition(controller.position);
	}

	public final void animate(int direction) {
		// Any direction other than OUT runs the in animations.
		if (direction == SlideFadeAnimator.Direction.OUT) {
			for (int i = 1; i < this.normalIcons.length; i++) {
				outAnimations[i].start();
			}
		} else {
			for (int i = 1; i < this.normalIcons.length; i++) {
				inAnimations[i].start();
			}
		}
	}

	public final void updatePosition(final int[] pivot) {
		// Only pivot[1] is used, because the left alignment and offsetDp margin fix the horizontal
		// position. For y 500 and a 96 px icon, topMargin becomes 452.
		int y = pivot[1];
		if (iconSize == -1) {
			iconSize = UiUtils.dpToPx(48, controller.screenInfo.density);
		}
		menuParams.topMargin = y - iconSize / 2;
		menu.setLayoutParams(menuParams);
		menu.requestLayout();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Close: state 6 changes to 7 and 1 is posted, with no slide animation started here.
		case 1048606:
			if (controller.getState() == 6) {
				controller.setState(7);
				controller.postState(1);
			}
			break;
		case 1048607:
			// Charge: the state changes to 8, 12 is posted, and the charge activity opens with
			// entrance 1. FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-activity context
			// such as a service.
			if (controller.getState() == 6) {
				controller.setState(8);
				controller.postState(12);
				intent = new Intent();
				intent.setClass(context, NoxChargeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("entrance",
						1);
				context.startActivity(intent);
			}
			break;
		case 1048608:
			if (controller.getState() == 6) {
				controller.setState(8);
				controller.postState(12);
				intent = new Intent();
				intent.setClass(context, NoxDownloadActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			break;
		case 1048609:
			// Logout is not gated on state; stopping the service depends on the result reported to
			// LeftLogoutListener.
			OnLogoutListener listener = new LeftLogoutListener(this);
			SdkHolder.getInstance().getSession().logout(listener);
			break;
		default:
			break;
		}
	}
}
