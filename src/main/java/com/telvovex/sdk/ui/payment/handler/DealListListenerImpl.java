/*
 * Receives the deal-list query result, logs its status and hands the event to a fresh
 * DealListTask, which reads this object's host, context and loading page through its parent
 * reference.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSDealLogEntity;

final class DealListListenerImpl implements OnDealListListener {
    
    final ScreenStack host;
    final Context context;
    final LoadingPage page;  
    
    DealListListenerImpl(final ScreenStack host, final Context context, final LoadingPage page) {
        this.host = host;
        this.context = context;
        this.page = page;
    }
    
    @Override
    public final void finish(final NoxEvent<KSDealLogEntity> event) {
        Logger.log(ListenerFactory.TAG, "dealList status:" + event.getStatus());
        // This object is also the listener that a retry passes back to queryDealList.
        new DealListTask(this, "交易记录", host, context, this).onResult(event);
    }
    
}
