/*
 * Shows the wallet balance and the order amount, and offers a charge button that opens
 * NoxChargeActivity for the difference between them. createView builds the layout and the exit
 * popup. setEntities then stores the balance and the order and computes the shortfall. refreshView
 * writes both figures and the shortfall into the views. That order is required because each step
 * reads fields the previous one sets. Both the title-bar back button and the system back key open
 * the exit confirmation instead of leaving.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.navigation.Screen;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.activities.NoxChargeActivity;
import com.telvovex.sdk.ui.payment.popup.ExitConfirmPopup;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

public final class RechargePaymentView
        extends Screen
        implements View.OnClickListener
{
    /**
     * Created in createView; setEntities and showExitConfirm both dereference it, so createView
     * has to run first.
     */
    private ExitConfirmPopup exitPopup;
    private TitleBar titleBar;
    private LinearLayout rootLayout;
    private ScreenInfo screenInfo;
    private TextView balanceText;
    private TextView amountText;
    private Button chargeButton;
    private KSBalanceEntity balanceEntity;
    private KSConsumeEntity consumeEntity;
    /**
     * Coins still to charge, order coins minus balance coins, set in setEntities and shown on the
     * button and sent to the charge activity.
     */
    private long chargeStill;

    public RechargePaymentView(ScreenStack screenStack, Context context)
    {
        super(screenStack, context);
    }

    @Override
    protected final View createView(Context context)
    {
        DrawableLoader.getInstance(context);
        this.screenInfo = ScreenInfo.getInstance(context);

        this.rootLayout = new LinearLayout(context);

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setBackgroundColor(-526086);
        this.rootLayout.setLayoutParams(rootParams);

        this.titleBar = new TitleBar(context);
        this.titleBar.setStack(getStack());
        this.titleBar.createBackButton();
        this.titleBar.setTitle("夜神币支付");
        this.titleBar.attachViews();

        // The content sits in a ScrollView so the column can scroll when it is taller than the
        // space under the title bar.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(UiUtils.dp2px(16.0F, this.screenInfo.density), UiUtils.dp2px(16.0F, this.screenInfo.density),
                UiUtils.dp2px(16.0F, this.screenInfo.density), UiUtils.dp2px(16.0F, this.screenInfo.density));

        contentLayout.setLayoutParams(contentParams);
        this.balanceText = new TextView(context);
        LinearLayout.LayoutParams balanceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceParams.bottomMargin = UiUtils.dp2px(20.0F, this.screenInfo.density);
        UiUtils.styleTitleText(this.balanceText);
        this.balanceText.setLayoutParams(balanceParams);

        LinearLayout amountRow = new LinearLayout(context);
        LinearLayout.LayoutParams amountRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F,
                this.screenInfo.density));

        amountRow.setOrientation(LinearLayout.HORIZONTAL);
        amountRow.setPadding(UiUtils.dp2px(12.0F, this.screenInfo.density), 0,
                UiUtils.dp2px(12.0F, this.screenInfo.density), 0);
        amountRow.setBackgroundDrawable(UiUtils.createRoundRectDrawable(UiUtils.dp2px(1.0F, this.screenInfo.density), -1710101, -1, UiUtils.dp2px(2.0F, this.screenInfo.density)));

        amountRow.setLayoutParams(amountRowParams);

        TextView amountLabel = new TextView(context);
        // Weight 1 lets the label take all the width the amount text leaves, which pushes the
        // amount to the row's right edge.
        LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        amountLabelParams.gravity = Gravity.CENTER_VERTICAL;
        UiUtils.styleNormalText(amountLabel);
        amountLabel.setText("消费金额");
        amountLabel.setLayoutParams(amountLabelParams);
        this.amountText = new TextView(context);
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        amountParams.gravity = Gravity.CENTER_VERTICAL;
        UiUtils.styleHighlightText(this.amountText);
        this.amountText.setLayoutParams(amountParams);
        amountRow.addView(amountLabel);
        amountRow.addView(this.amountText);
        this.chargeButton = new Button(context);
        LinearLayout.LayoutParams chargeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(44.0F,
                this.screenInfo.density));

        UiUtils.stylePrimaryButton(this.chargeButton, this.screenInfo);
        chargeParams.topMargin = UiUtils.dp2px(12.0F, this.screenInfo.density);
        // The literal x is a placeholder that refreshView swaps for the formatted shortfall, so
        // the button shows x until refreshView runs.
        this.chargeButton.setText("充值x夜神币，即可消费");
        // onClick switches on this id, so the two must change together.
        this.chargeButton.setId(1048644);
        this.chargeButton.setLayoutParams(chargeParams);

        contentLayout.addView(this.balanceText);
        contentLayout.addView(amountRow);
        contentLayout.addView(this.chargeButton);
        scrollView.addView(contentLayout);
        this.rootLayout.addView(this.titleBar);
        this.rootLayout.addView(scrollView);

        // The popup gets the order in setEntities, which runs after the view is built.
        this.exitPopup = new ExitConfirmPopup(this.context);
        // Together these two calls leave the back button clickable for the listener set on the
        // next line.
        this.titleBar.getBackButton().setClickable(false);
        this.titleBar.getBackButton().setClickable(true);
        this.titleBar.setBackClickListener(new RechargeBackClickListener(this));
        this.chargeButton.setOnClickListener(this);
        return this.rootLayout;
    }

    public final void setEntities(KSBalanceEntity balance, KSConsumeEntity consume, KSUserEntity user)
    {
        this.balanceEntity = balance;
        this.consumeEntity = consume;
        // The popup gets the stack and the order here, and it must already exist from createView.
        this.exitPopup.setConfirmAction(this.stack, this.consumeEntity);
        // Worked example: an order of 500 coins against a balance of 120 gives 380. The result is
        // the raw difference, so a balance of 600 against the same order gives -100.
        this.chargeStill = (consume.getOrderCoin() - balance.getBalanceCoin());
    }

    @Override
    protected final void onDestroy() {}

    @Override
    public final boolean onBackPressed()
    {
        showExitConfirm();
        return true;
    }

    public final void refreshView()
    {
        // Needs setEntities first, because both entities are read here without null checks.
        this.balanceText.setText("钱包余额：" + UiUtils.formatCoin(this.balanceEntity.getBalanceCoin()) + "夜神币");
        this.amountText.setText(UiUtils.formatCoin(this.consumeEntity.getOrderCoin()) + "夜神币");
        // String.replace substitutes every x, and the template contains exactly one x, so only the
        // amount slot changes.
        this.chargeButton.setText("充值x夜神币，即可消费".replace("x", UiUtils.formatCoin(Long.valueOf(this.chargeStill))));
    }

    public final void showExitConfirm()
    {
        // Passes rootLayout, the view built in createView, to the popup's show.
        this.exitPopup.show(this.rootLayout);
    }

    @Override
    public final void onClick(View view)
    {
        // Only the charge button registers this page as its click listener, so its id is the one
        // case handled.
        switch (view.getId())
        {
            case 1048644:
                // Opens NoxChargeActivity with entrance 2 and the shortfall in coins, asking for a
                // result with request code 0. The cast below requires that this page's context is
                // an Activity.
                Intent intent = new Intent();
                intent.setClass(this.context, NoxChargeActivity.class);
                intent.putExtra("entrance", 2);
                intent.putExtra("chargeStill", this.chargeStill);
                ((Activity) this.getContext()).startActivityForResult(intent, 0);
        }
    }
}
