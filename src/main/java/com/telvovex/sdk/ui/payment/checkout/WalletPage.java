/*
 * Builds the wallet screen: a title bar with a back button, a card showing the coin balance,
 * recharge and transaction-history buttons, and a line with a support group number taken from the
 * session config. The balance is shown in two steps: setBalance stores the entity, then
 * refreshBalance writes its formatted coin value into balanceText, which reads "0" until then.
 * Both buttons route to onClick, which tells them apart by view id. It then pushes a LoadingPage
 * onto the stack and starts a session query whose listener ListenerFactory builds around that
 * loading page. The back button resets the screen stack through CloseClickListener, which reaches
 * this page's stack.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.navigation.Screen;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.handler.ListenerFactory;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.nox.client.entity.KSBalanceEntity;

/***
 * 夜神钱包
 */
public class WalletPage extends Screen implements OnClickListener {
	private static final String TAG = WalletPage.class.getName();

	private ScreenInfo screen;
	private LinearLayout rootLayout;
	/**
	 * Starts as "0"; only refreshBalance changes it afterwards.
	 */
	private TextView balanceText;
	private Button rechargeButton;
	private Button historyButton;
	/**
	 * Set by setBalance and read by refreshBalance with no null check.
	 */
	private KSBalanceEntity balance;
	private TitleBar titleBar;

	public WalletPage(ScreenStack screenStack, Context context) {
		super(screenStack, context);
	}

	@Override
	protected final View createView(Context context) {
		DrawableLoader resourceLoader = DrawableLoader.getInstance(context);
		// Density source for every dp size built below.
		screen = ScreenInfo.getInstance(context);

		rootLayout = new LinearLayout(context);
		LayoutParams rootLayoutLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(0xfff7f8fa);
		rootLayout.setLayoutParams(rootLayoutLayoutParams);

		titleBar = new TitleBar(context);
		titleBar.setStack(getStack());
		titleBar.showBackButton();
		titleBar.setTitle("夜神钱包");
		titleBar.attachViews();

		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		LinearLayout contentLayout = new LinearLayout(context);

		LayoutParams contentLayoutLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(UiUtils.dpToPx(16, screen.density),
				UiUtils.dpToPx(16, screen.density), UiUtils.dpToPx(16, screen.density),
				UiUtils.dpToPx(16, screen.density));
		contentLayout.setLayoutParams(contentLayoutLayoutParams);

		LinearLayout balanceLayout = new LinearLayout(context);
		LayoutParams balanceLayoutLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// 24 dp padding above and below and none at the sides; horizontal centring comes from the
		// gravity set further down.
		balanceLayout.setPadding(0, UiUtils.dpToPx(24, screen.density),
				0, UiUtils.dpToPx(24, screen.density));
		balanceLayout.setOrientation(LinearLayout.VERTICAL);

		Drawable balanceLayoutDrawable = UiUtils.createRoundRectDrawable(UiUtils.dpToPx(1, screen.density), 0xffe5e7eb,
				0xffffffff, UiUtils.dpToPx(2, screen.density));
		balanceLayout.setBackgroundDrawable(balanceLayoutDrawable);
		// Centres the card's three wrap-content texts horizontally.
		balanceLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		balanceLayout.setLayoutParams(balanceLayoutLayoutParams);

		TextView balanceTitleText = new TextView(context);
		LayoutParams balanceTitleTextLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		balanceTitleText.setText("钱包余额");
		balanceTitleText.setTextColor(0xff333333);
		balanceTitleText.setTextSize(20.0F);
		balanceTitleText.setLayoutParams(balanceTitleTextLayoutParams);

		balanceText = new TextView(context);
		LayoutParams balanceTextLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		balanceText.setText("0");
		balanceText.setTextColor(0xffff6600);
		// setTextSize takes sp, so the 20, 64 and 16 sizes here follow the user's font scale,
		// unlike the dp-based paddings.
		balanceText.setTextSize(64.0F);
		balanceText.setLayoutParams(balanceTextLayoutParams);

		TextView coinText = new TextView(context);
		LayoutParams coinTextLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		coinText.setText("夜神币");
		coinText.setTextColor(0xff999999);
		coinText.setTextSize(16.0F);
		coinText.setLayoutParams(coinTextLayoutParams);

		balanceLayout.addView(balanceTitleText);
		balanceLayout.addView(balanceText);
		balanceLayout.addView(coinText);

		rechargeButton = new Button(context);
		LayoutParams rechargeButtonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, UiUtils.dpToPx(44, screen.density));

		// 设置样式
		UiUtils.stylePrimaryButton(rechargeButton, screen);
		// These params take effect at setLayoutParams below, after styling, so the 44 dp height
		// and this margin are what the button keeps.
		rechargeButtonLayoutParams.topMargin = UiUtils.dpToPx(12, screen.density);

		rechargeButton.setText("充值");
		// onClick switches on this id, so it must stay equal to the first case label there.
		rechargeButton.setId(1048625);
		rechargeButton.setLayoutParams(rechargeButtonLayoutParams);

		historyButton = new Button(context);
		LayoutParams historyButtonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, UiUtils.dpToPx(44, screen.density));

		// 设置样式
		UiUtils.styleSecondaryButton(historyButton, screen);
		historyButtonLayoutParams.topMargin = UiUtils.dpToPx(12, screen.density);

		historyButton.setText("交易记录");
		// Matched by the second case label in onClick; the two ids must differ or only the first
		// case would run.
		historyButton.setId(1048626);
		historyButton.setLayoutParams(historyButtonLayoutParams);

		TextView qqServerText = new TextView(context);
		LayoutParams qqServerTextLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		qqServerTextLayoutParams.topMargin = UiUtils.dpToPx(8, screen.density);

		// The group number is read from the session config once, when the view is built; later
		// config changes do not update this text.
		qqServerText.setText("客服QQ群："
				+ SdkHolder.getInstance().getSession().getConfig().getQqGroup());
		qqServerText.setTextSize(12.0F);
		qqServerText.setTextColor(0xff999999);
		qqServerText.setLayoutParams(qqServerTextLayoutParams);

		// Order here is the on-screen order: balance card, recharge, history, then the support
		// line.
		contentLayout.addView(balanceLayout);
		contentLayout.addView(rechargeButton);
		contentLayout.addView(historyButton);
		contentLayout.addView(qqServerText);

		scrollView.addView(contentLayout);
		rootLayout.addView(titleBar);
		rootLayout.addView(scrollView);

		// The back button resets the whole stack through CloseClickListener, and both buttons
		// share this page as their click listener.
		titleBar.setBackClickListener(new CloseClickListener(this));
		rechargeButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		return rootLayout;
	}

	@Override
	protected final void onDestroy() {

	}

	/***
	 * 设置夜神币
	 * @param balance 夜神币对象
	 */
	public final void setBalance(KSBalanceEntity balance) {
		// Only stores the entity; nothing on screen changes until refreshBalance runs.
		this.balance = balance;
	}
	
	/***
	 * 刷新夜神币
	 */
	public final void refreshBalance() {
		// Needs createView to have run and setBalance to have been called with a non-null entity;
		// otherwise balanceText or balance is null and this throws NullPointerException.
		this.balanceText.setText(UiUtils.formatCoin(balance.getBalanceCoin()));
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the ids set in createView; a view with any other id falls through with no
		// action.
		switch (v.getId()) {
		case 1048625:
			// The loading page is pushed before the query starts and is also handed to the
			// listener factory, so the listener holds the same page instance that is on screen
			// while the rule query runs.
			LoadingPage loadingPageForRecharge = new LoadingPage(stack, context);
			loadingPageForRecharge.setTitle("夜神币充值");
			loadingPageForRecharge.setLoadingText("努力加载中...");
			stack.pushScreen(loadingPageForRecharge);
			OnActiveRuleListener ruleListener = ListenerFactory.createActiveRuleListener(stack,
					context, loadingPageForRecharge);
			SdkHolder.getInstance().getSession().queryActiveRule(ruleListener);
			break;
		case 1048626:
			LoadingPage loadingPageForHistory = new LoadingPage(stack,
					context);
			loadingPageForHistory.setTitle("交易记录");
			loadingPageForHistory.setLoadingText("努力加载中...");
			stack.pushScreen(loadingPageForHistory);
			// Same pattern as the recharge case, but the listener comes from
			// createDealListListener and the session query is queryDealList.
			OnDealListListener dealListListener = ListenerFactory.createDealListListener(stack,
					context, loadingPageForHistory);
			SdkHolder.getInstance().getSession().queryDealList(dealListListener);
			break;
		}
	}

}
