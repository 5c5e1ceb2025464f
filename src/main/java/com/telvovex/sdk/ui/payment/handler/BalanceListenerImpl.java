/*
 * Receives the balance query result, logs its status and hands the event to a fresh BalanceTask,
 * which reads this object's package-visible host, context and loading page through its parent
 * reference.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSBalanceEntity;

final class BalanceListenerImpl implements OnBalanceListener {
    
    final ScreenStack host;
    final Context context;
    final LoadingPage page;  
    
    BalanceListenerImpl(final ScreenStack host, final Context context, final LoadingPage page) {
        this.host = host;
        this.context = context;
        this.page = page;
    }
    
    @Override
    public final void finish(final NoxEvent<KSBalanceEntity> event) {
        Logger.log(ListenerFactory.TAG, "balance status:" + event.getStatus());
        // This object is both the parent and the listener that a retry passes back to
        // queryBalance.
        new BalanceTask(this, "星海钱包", host, context, this).onResult(event);
    }
    
}
