/*
 * Receives the balance queried after a pay-activity consume succeeds and hands it to a fresh
 * PayBalanceTask. The stack and context come from the activity, reached through PayConsumeTask and
 * its listener.
 */
package com.telvovex.sdk.ui.payment.handler;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSBalanceEntity;

final class PayBalanceListener implements OnBalanceListener {
    
    final PayConsumeTask parent;  
    
    PayBalanceListener(final PayConsumeTask parent) {
        this.parent = parent;
    }
    
    @Override
    public final void finish(final NoxEvent<KSBalanceEntity> event) {
        Logger.log(ListenerFactory.TAG, "balance status:" + event.getStatus());
        new PayBalanceTask(this, "星海币支付", parent.parent.activity.getStack(), parent.parent.activity, this).onResult(event);
    }
    
}
