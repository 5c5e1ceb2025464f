package com.telvovex.sdk.ui.payment.handler;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.ui.payment.checkout.RechargePage;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSRechargeEntity;

/**
 * Receives the recharge result for the recharge page. It keeps the entity so a retry can restart
 * the same recharge.
 */
final class RechargeListenerImpl implements OnRechargeListener {
    
    final RechargePage dialog;
    final KSRechargeEntity entity;
    final LoadingPage page;  
    
    RechargeListenerImpl(final RechargePage dialog, final KSRechargeEntity entity, final LoadingPage page) {
        this.dialog = dialog;
        this.entity = entity;
        this.page = page;
    }
    
    @Override
    public final void finish(final NoxEvent<KSRechargeEntity> event) {
        Logger.log(ListenerFactory.TAG, "recharge status:" + event.getStatus());
        // The orientation is updated before any result screen is built.
        dialog.updateOrientation();
        // The host and context come from the dialog, not from stored fields.
        new RechargeTask(this, "充值详情", dialog.getStack(), dialog.getContext(), this).onResult(event);
    }
    
}
