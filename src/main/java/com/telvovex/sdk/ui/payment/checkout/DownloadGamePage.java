/*
 * Shows a screen that asks the user to scan a QR code to download a game. It has a title bar with
 * a back button above a scrolling column, which holds a hint text and a bordered frame with a
 * centered image view. setQrUrl only stores the content. showQrCode encodes it into a bitmap and
 * draws it into the image view, which exists only after createView has run.
 */
package com.telvovex.sdk.ui.payment.checkout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.ScreenInfo;
import com.telvovex.sdk.ui.navigation.Screen;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.Logger;

public class DownloadGamePage extends Screen {
    private static final String TAG = DownloadGamePage.class.getName();
    /**
     * Screen metrics obtained in createView; their density converts every dp size on this page to
     * pixels.
     */
    private ScreenInfo screen;
    private LinearLayout contentLayout;
    private ImageView qrImageView;
    /**
     * Content passed to createQrBitmap by showQrCode; it stays null until setQrUrl is called.
     */
    private String qrUrl;

    public DownloadGamePage(ScreenStack stack, Context context) {
        super(stack, context);
    }

    @Override
    protected final View createView(Context context) {
        this.screen = ScreenInfo.refresh(context);
        this.contentLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.contentLayout.setBackgroundColor(-526086);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setLayoutParams(layoutParams);

        TitleBar titleBar = new TitleBar(context);
        titleBar.setStack(getStack());
        titleBar.createBackButton();
        titleBar.setTitle("下载游戏");
        titleBar.attachViews();

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams columnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(UiUtils.dpToPx(16.0f, this.screen.density), UiUtils.dpToPx(16.0f, this.screen.density), UiUtils.dpToPx(16.0f, this.screen.density), UiUtils.dpToPx(16.0f, this.screen.density));
        linearLayout.setLayoutParams(columnParams);

        TextView textView = new TextView(context);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.bottomMargin = UiUtils.dpToPx(12.0f, this.screen.density);
        UiUtils.applyTextStyle(textView);
        textView.setText("手机扫描二维码下载游戏");
        textView.setLayoutParams(hintParams);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 64dp padding on every side keeps the QR square well inside the frame's border.
        relativeLayout.setPadding(UiUtils.dpToPx(64.0f, this.screen.density), UiUtils.dpToPx(64.0f, this.screen.density), UiUtils.dpToPx(64.0f, this.screen.density), UiUtils.dpToPx(64.0f, this.screen.density));
        relativeLayout.setBackgroundDrawable(UiUtils.createBackground(UiUtils.dpToPx(1.0f, this.screen.density), -1710101, -1, UiUtils.dpToPx(1.0f, this.screen.density)));
        relativeLayout.setLayoutParams(frameParams);

        this.qrImageView = new ImageView(context);
        // A fixed 196dp square, centered. ImageView scales the
        // bitmap into this square whatever its pixel size.
        RelativeLayout.LayoutParams qrParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(196.0f, this.screen.density), UiUtils.dpToPx(196.0f, this.screen.density));
        qrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.qrImageView.setLayoutParams(qrParams);
        relativeLayout.addView(this.qrImageView);
        linearLayout.addView(textView);
        linearLayout.addView(relativeLayout);
        scrollView.addView(linearLayout);
        this.contentLayout.addView(titleBar);
        this.contentLayout.addView(scrollView);
        return this.contentLayout;
    }

    /**
     * Stores the value only; nothing is drawn until showQrCode runs.
     */
    public final void setQrUrl(String url) {
        this.qrUrl = url;
    }

    @Override
    protected final void onDestroy() {
    }

    public final void showQrCode() {
        // When createQrBitmap returns null, the image view keeps whatever it showed before, and
        // nothing is logged.
        Bitmap qrBitmap = UiUtils.createQrBitmap(this.qrUrl);
        if (qrBitmap != null) {
            Logger.info(TAG, "二维码转码成功");
            this.qrImageView.setImageBitmap(qrBitmap);
        }
    }
}
