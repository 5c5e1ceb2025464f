/*
 * Receives the active-rule query result, logs its status and hands the event to a fresh
 * ActiveRuleTask, which reads this object's package-visible fields through its parent reference.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveRuleEntity;

final class ActiveRuleListenerImpl implements OnActiveRuleListener {
    
    final ScreenStack host;
    final Context context;
    final LoadingPage page;  
    
    ActiveRuleListenerImpl(final ScreenStack host, final Context context, final LoadingPage page) {
        this.host = host;
        this.context = context;
        this.page = page;
    }
    
    @Override
    public final void finish(final NoxEvent<KSAppActiveRuleEntity> event) {
        Logger.log(ListenerFactory.TAG, "regularActive status:" + event.getStatus());
        // The listener is passed twice: once as the parent for its fields, and once as the
        // listener that a retry hands back to queryActiveRule.
        new ActiveRuleTask(this, "星海币充值", host, context, this).onResult(event);
    }
    
}
