/*
 * Login page that shows the user agreement text below a title bar with a back button. The text
 * sits in a ScrollView inside a vertical layout that fills the page, and everything is built once
 * in the constructor.
 */
package com.telvovex.sdk.ui.login.form;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.ui.config.SdkConstants;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.login.BaseLoginView;
import com.telvovex.sdk.ui.widget.BackTitleBar;

public final class AgreementView extends BaseLoginView {
    private TextView contentView;

    public AgreementView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(baseContext);
        // The text grows in height and the
        // ScrollView scrolls it.
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        BackTitleBar titleBar = new BackTitleBar(baseContext, this);
        titleBar.createBackButton();
        titleBar.setTitle("示例用户服务协议");
        titleBar.attachViews();
        ScrollView scrollView = new ScrollView(baseContext);
        // With WRAP_CONTENT height, the ScrollView takes only the space its text needs within what
        // the vertical layout leaves below the title bar.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = new TextView(baseContext);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setPadding(UiUtils.dpToPx(16.0F, screenInfo.density), UiUtils.dpToPx(16.0F, screenInfo.density), UiUtils.dpToPx(16.0F, screenInfo.density), UiUtils.dpToPx(16.0F, screenInfo.density));
        contentView.setId(0x10001b);
        contentView.setTextColor(0xff999999);
        contentView.setTextSize(16.0F);
        contentView.setLayoutParams(contentParams);
        scrollView.addView(contentView);
        layout.addView(titleBar);
        layout.addView(scrollView);
        addView(layout);
        contentView.setText(SdkConstants.userAgreement);
        // The text view also gets a scrolling movement method, alongside the enclosing ScrollView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Empty override, so the base class padding refresh never runs for this page. NoxLoginActivity
     * calls refreshPadding on every page switch and on configuration change.
     */
    @Override
    public final void refreshPadding() {
    }
}
