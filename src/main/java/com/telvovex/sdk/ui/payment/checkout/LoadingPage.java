/*
 * Shows a page with a title bar and a loading view with a message, as a placeholder while other
 * work runs. setTitle and setLoadingText change the texts, but only after createView has built the
 * views. The spinner restarts each time the page is entered, and onBackPressed returns true for
 * every press.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.navigation.Screen;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.widget.LoadingView;
import com.telvovex.sdk.ui.widget.TitleBar;

public final class LoadingPage extends Screen {
    private TitleBar titleBar;
    private LoadingView loadingView;

    public LoadingPage(ScreenStack stack, Context context) {
        super(stack, context);
    }

    @Override
    protected final View createView(Context context) {
        // The returned instances are discarded; only the side effects of these calls matter here.
        DrawableLoader.getInstance(context);
        ScreenInfo.getInstance(context);

        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(-526086);
        layout.setLayoutParams(layoutParams);

        // No back button is created for this title bar.
        this.titleBar = new TitleBar(context);
        this.titleBar.setStack(getStack());
        this.titleBar.setTitle("夜神钱包");
        this.titleBar.attachViews();

        this.loadingView = new LoadingView(context);
        this.loadingView.setMessage("努力加载中...");

        layout.addView(this.titleBar);
        layout.addView(this.loadingView);
        return layout;
    }

    @Override
    public final void onEnter() {
        this.loadingView.restartSpinner();
    }

    /**
     * Needs createView to have run, because titleBar is assigned only there; setLoadingText has
     * the same rule for loadingView.
     */
    public final void setTitle(String title) {
        this.titleBar.setTitle(title);
    }

    public final void setLoadingText(String text) {
        this.loadingView.setMessage(text);
    }

    @Override
    protected final void onDestroy() {
    }

    @Override
    public final boolean onBackPressed() {
        return true;
    }
}
