/*
 * Shows the outcome of an action: a title bar, then a scrolling column with an icon, a main
 * message, a subtitle and a row for buttons. createView builds the views with a default icon and
 * default message text. Then showResult, showResultWithAction or showTwoButtons fills in the texts
 * and adds buttons to the row. Each show method only adds buttons and never removes any, so
 * calling more than one on the same page leaves all their buttons in the row. onBackPressed
 * returns true for every press.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.navigation.Screen;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.TitleBar;

public final class ResultPage extends Screen {
    private LinearLayout contentLayout;
    private TextView subtitleView;
    private ImageView iconView;
    private DrawableLoader icons;
    private ScreenInfo dimens;
    private TitleBar titleBar;
    private TextView titleView;
    /**
     * Created only by showTwoButtons, where it gets ResultPrimaryListener and removes this page on
     * tap.
     */
    private Button rightButton;
    /**
     * Created only by showTwoButtons, where it runs the caller's listener.
     */
    private Button leftButton;
    /**
     * Starts empty; the show methods and addConfirmButton add their buttons to it.
     */
    private LinearLayout buttonRow;
    /**
     * Assigned by both addConfirmButton and showResultWithAction, so it holds the most recently
     * created confirm button.
     */
    private Button confirmButton;

    public ResultPage(ScreenStack stack, Context context) {
        super(stack, context);
    }

    @Override
    protected final View createView(Context context) {
        this.icons = DrawableLoader.getInstance(context);
        this.dimens = ScreenInfo.getInstance(context);

        LinearLayout rootLayout = new LinearLayout(context);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(-526086);
        rootLayout.setLayoutParams(rootParams);

        this.titleBar = new TitleBar(context);
        this.titleBar.setStack(getStack());
        this.titleBar.attachViews();

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.contentLayout = new LinearLayout(context);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The top padding is 48dp and the other three sides are 16dp, which leaves space between
        // the title bar and the icon.
        this.contentLayout.setPadding(UiUtils.dpToPx(16.0f, this.dimens.density), UiUtils.dpToPx(48.0f, this.dimens.density), UiUtils.dpToPx(16.0f, this.dimens.density), UiUtils.dpToPx(16.0f, this.dimens.density));
        this.contentLayout.setLayoutParams(contentParams);

        this.iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(UiUtils.dpToPx(80.0f, this.dimens.density), UiUtils.dpToPx(80.0f, this.dimens.density));
        iconParams.bottomMargin = UiUtils.dpToPx(8.0f, this.dimens.density);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Default icon that showResult and showResultWithAction replace; showTwoButtons leaves it
        // in place.
        this.iconView.setImageDrawable(this.icons.loadDrawable("icon_fail_l.png"));
        this.iconView.setLayoutParams(iconParams);

        this.titleView = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.titleView.setTextColor(-13421773);
        this.titleView.setTextSize(20.0f);
        // Default message text, which setMessage replaces.
        this.titleView.setText("充值成功");
        this.titleView.setLayoutParams(titleParams);

        LinearLayout subtitleLayout = new LinearLayout(context);
        LayoutParams subtitleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subtitleLayoutParams.topMargin = UiUtils.dpToPx(4.0f, this.dimens.density);
        // The 36dp bottom margin separates the subtitle from the button row below.
        subtitleLayoutParams.bottomMargin = UiUtils.dpToPx(36.0f, this.dimens.density);
        subtitleLayout.setOrientation(LinearLayout.VERTICAL);
        subtitleLayout.setLayoutParams(subtitleLayoutParams);

        this.subtitleView = new TextView(context);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        UiUtils.applyTextStyle(this.subtitleView);
        this.subtitleView.setGravity(Gravity.CENTER);
        this.subtitleView.setLayoutParams(subtitleParams);
        subtitleLayout.addView(this.subtitleView);

        this.buttonRow = new LinearLayout(context);
        // The row has a fixed height of 44dp, and its buttons use height MATCH_PARENT to fill it.
        LayoutParams buttonRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(44.0f, this.dimens.density));
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonRow.setLayoutParams(buttonRowParams);

        this.contentLayout.addView(this.iconView);
        this.contentLayout.addView(this.titleView);
        this.contentLayout.addView(subtitleLayout);
        this.contentLayout.addView(this.buttonRow);
        scrollView.addView(this.contentLayout);
        rootLayout.addView(this.titleBar);
        rootLayout.addView(scrollView);
        return rootLayout;
    }

    /**
     * Sets the title bar text, while setMessage sets the large centered text under the icon; all
     * three setters need createView to have run.
     */
    public final void setTitle(String title) {
        this.titleBar.setTitle(title);
    }

    public final void setMessage(String message) {
        this.titleView.setText(message);
    }

    public final void setSubtitle(String subtitle) {
        this.subtitleView.setText(subtitle);
    }

    /**
     * Loads the icon by file name through DrawableLoader, sets the three texts, then adds a
     * full-width confirm button that removes this page from its stack when tapped.
     */
    public final void showResult(String icon, String title, String message, String subtitle) {
        this.iconView.setImageDrawable(this.icons.loadDrawable(icon));
        setTitle(title);
        setMessage(message);
        setSubtitle(subtitle);
        addConfirmButton("确定");
    }

    /**
     * Works like showResult, except that the confirm button runs the caller's listener instead of
     * removing the page, so the caller decides what a tap does.
     */
    public final void showResultWithAction(String icon, String title, String message, String subtitle, View.OnClickListener onClickListener) {
        this.iconView.setImageDrawable(this.icons.loadDrawable(icon));
        setTitle(title);
        setMessage(message);
        setSubtitle(subtitle);
        this.confirmButton = new Button(this.context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        UiUtils.styleButton(this.confirmButton, this.dimens);
        this.confirmButton.setText("确定");
        this.confirmButton.setLayoutParams(layoutParams);
        this.confirmButton.setOnClickListener(onClickListener);
        this.buttonRow.addView(this.confirmButton);
    }

    /**
     * Keeps the current icon and adds two buttons with weight 1 each, so they share the row's
     * spare width evenly after the left button's 12dp right margin. The left button runs the
     * caller's listener and the right one removes this page.
     */
    public final void showTwoButtons(String title, String message, String subtitle, String leftText, View.OnClickListener onClickListener, String rightText) {
        setTitle(title);
        setMessage(message);
        setSubtitle(subtitle);
        this.leftButton = new Button(this.context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        layoutParams.rightMargin = UiUtils.dpToPx(12.0f, this.dimens.density);
        UiUtils.styleSecondaryButton(this.leftButton, this.dimens);
        this.leftButton.setText(leftText);
        this.leftButton.setLayoutParams(layoutParams);
        this.leftButton.setOnClickListener(onClickListener);
        this.buttonRow.addView(this.leftButton);
        ResultPrimaryListener resultPrimaryListener = new ResultPrimaryListener(this);
        this.rightButton = new Button(this.context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        UiUtils.styleButton(this.rightButton, this.dimens);
        this.rightButton.setText(rightText);
        this.rightButton.setLayoutParams(rightParams);
        this.rightButton.setOnClickListener(resultPrimaryListener);
        this.buttonRow.addView(this.rightButton);
    }

    /**
     * Adds a full-width button wired to ResultConfirmListener, which removes this page from its
     * stack; showResult calls it with its own label.
     */
    public final void addConfirmButton(String text) {
        this.confirmButton = new Button(this.context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        UiUtils.styleButton(this.confirmButton, this.dimens);
        this.confirmButton.setText(text);
        this.confirmButton.setLayoutParams(layoutParams);
        this.confirmButton.setOnClickListener(new ResultConfirmListener(this));
        this.buttonRow.addView(this.confirmButton);
    }

    @Override
    protected final void onDestroy() {
    }

    @Override
    public final boolean onBackPressed() {
        return true;
    }
}
