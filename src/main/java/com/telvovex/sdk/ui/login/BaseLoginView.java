/*
 * Abstract base for login pages shown as a full-screen, nearly opaque overlay. The constructor
 * caches screen metrics, creates a dark-styled loading controller and gets the drawable loader,
 * then calls initView. Because initView runs inside the constructor, a subclass override of it
 * runs before that subclass's own field initializers. dismissActivity is handed off to the
 * NoxLoginActivity supplied through setActivity, and onShow and onHide are empty hooks for
 * subclasses.
 */
package com.telvovex.sdk.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.login.activities.NoxLoginActivity;
import com.telvovex.sdk.ui.util.DrawableLoader;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.LoadingController;

public abstract class BaseLoginView extends FrameLayout {
    public Context context;
    public Context baseContext;
    public LoadingController loadingController;

    protected ScreenInfo screenInfo;
    protected DrawableLoader drawableLoader;

    private int previousPage;
    public NoxLoginActivity activity;

    private float horizontalPaddingRatio = 0.2f;
    private int horizontalPaddingDp = 8;

    private float verticalPaddingRatio = 0.15f;
    private int verticalPaddingDp = 40;

    public BaseLoginView(Context context) {
        super(context);
        this.context = context;
        this.baseContext = context;
        this.screenInfo = ScreenInfo.getInstance(context);
        this.loadingController = new LoadingController(context);
        this.loadingController.setState(UiUtils.OverlayStyle.DARK);
        this.drawableLoader = DrawableLoader.getInstance(context);
        this.initView();
    }

    protected void initView() {
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.parseColor("#1c1b20"));
        // Alpha 249 of 255 keeps the background almost fully opaque.
        this.getBackground().setAlpha(249);
        // A clickable view consumes touches, so taps on the overlay do not fall through to views
        // underneath.
        this.setClickable(true);
    }

    public final void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    public final void setActivity(NoxLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * setActivity must have been called first, because activity stays null until then.
     */
    public final void dismissActivity() {
        activity.goBack();
    }

    public final int getPreviousPage() {
        return this.previousPage;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void refreshPadding() {
        ScreenInfo refreshedInfo = ScreenInfo.refresh(context);
        // Padding is recomputed only when the refreshed metrics differ, by equals, from the cached
        // ones, so repeated calls on an unchanged screen do nothing.
        if (!refreshedInfo.equals(screenInfo)) {
            screenInfo = refreshedInfo;
        } else {
            return;
        }
        int horizontal;
        int vertical;
        if (screenInfo.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, a 1920x1080 landscape screen gets 1920*0.2 = 384 px of horizontal
            // padding and 1080*0.15 = 162 px of vertical padding.
            horizontal = (int) (screenInfo.width * horizontalPaddingRatio);
            vertical = (int) (screenInfo.height * verticalPaddingRatio);
        } else {
            horizontal = UiUtils.dpToPx(horizontalPaddingDp, screenInfo.density);
            vertical = UiUtils.dpToPx(verticalPaddingDp, screenInfo.density);
        }
        // A LinearLayout tagged resize_layout must exist in this view's hierarchy. The bottom
        // padding is always zero.
        LinearLayout linearLayout = (LinearLayout) findViewWithTag("resize_layout");
        linearLayout.setPadding(horizontal, vertical, horizontal, 0);
        linearLayout.requestLayout();
    }
}
