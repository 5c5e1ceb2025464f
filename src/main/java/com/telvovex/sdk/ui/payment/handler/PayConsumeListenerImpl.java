/*
 * Receives the result of the consume request started from the pay activity, logs its status and
 * hands the event to a fresh PayConsumeTask. The activity and loading page are package-visible so
 * that task, and the balance task after it, can reach them through parent references.
 */
package com.telvovex.sdk.ui.payment.handler;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.payment.activities.NoxPayActivity;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSConsumeEntity;

final class PayConsumeListenerImpl implements OnConsumeListener {
    
    final NoxPayActivity activity;
    final LoadingPage page;  
    
    PayConsumeListenerImpl(final NoxPayActivity activity, final LoadingPage page) {
        this.activity = activity;
        this.page = page;
    }
    
    @Override
    public final void finish(final NoxEvent<KSConsumeEntity> event) {
        Logger.log(ListenerFactory.TAG, "consume status:" + event.getStatus());
        new PayConsumeTask(this, "星海币支付", activity.getStack(), activity, this).onResult(event);
    }
    
}
