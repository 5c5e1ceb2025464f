/*
 * Shows a loading page titled for a game download inside a DownloadScreenStack, then asks the
 * session for a QR code. That request gets a listener built by ListenerFactory from the stack,
 * this activity and the loading page.
 */
package com.telvovex.sdk.ui.payment.activities;

import android.app.Activity;
import android.os.Bundle;

import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.ui.payment.handler.ListenerFactory;
import com.telvovex.sdk.utils.Logger;

public class NoxDownloadActivity extends Activity {
  private static final String TAG = NoxDownloadActivity.class.getName();
  private ScreenStack stack;

  protected void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    // Once this stack empties, it finishes this activity.
    stack = new DownloadScreenStack(this, this);
    Logger.debug(TAG, "begin loading");
    LoadingPage loadingPage = new LoadingPage(stack, this);
    loadingPage.setTitle("下载游戏");
    loadingPage.setLoadingText("努力加载中...");
    stack.pushScreen(loadingPage);
    setContentView(stack.container);

    Logger.debug(TAG, "begin findAppDownloadUrl");
    final OnCommonListener listener =
        ListenerFactory.createCommonListener(stack, this, loadingPage);
    SdkHolder.getInstance().getSession().requestQrCode(listener);
  }
}
