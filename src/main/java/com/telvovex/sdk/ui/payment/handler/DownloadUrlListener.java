/*
 * Receives the result of the app download URL lookup, logs its status and hands the event to a
 * fresh QrCodeResultHandler together with its own host, context and loading page. It passes itself
 * both as the parent and as the listener argument.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSCommonEntity;

final class DownloadUrlListener implements OnCommonListener {
    
    final ScreenStack host;
    final Context context;
    final LoadingPage page;  
    
    DownloadUrlListener(final ScreenStack host, final Context context, final LoadingPage page) {
        this.host = host;
        this.context = context;
        this.page = page;
    }
    
    @Override
    public final void finish(final NoxEvent<KSCommonEntity> event) {
        Logger.log(ListenerFactory.TAG, "findAppDownloadUrl status:" + event.getStatus());
        new QrCodeResultHandler(this, "下载游戏", host, context, this).onResult(event);
    }
    
}
