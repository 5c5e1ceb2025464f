/*
 * Receives the recharge result, logs its status, asks the recharge page to update its orientation,
 * and then hands the event to a fresh RechargeTask. The page, the recharge entity and the loading
 * page are kept so that task can retry with the same entity and dismiss the loading page.
 */
package com.telvovex.sdk.ui.payment.handler;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.ui.payment.checkout.RechargePage;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSRechargeEntity;

final class RechargeListenerImpl implements OnRechargeListener {
    
    final RechargePage rechargePage;
    final KSRechargeEntity entity;
    final LoadingPage page;  
    
    RechargeListenerImpl(final RechargePage rechargePage, final KSRechargeEntity entity, final LoadingPage page) {
        this.rechargePage = rechargePage;
        this.entity = entity;
        this.page = page;
    }
    
    @Override
    public final void finish(final NoxEvent<KSRechargeEntity> event) {
        Logger.log(ListenerFactory.TAG, "recharge status:" + event.getStatus());
        rechargePage.updateOrientation();
        // The host and context come from the recharge page, not from stored fields.
        new RechargeTask(this, "充值详情", rechargePage.getStack(), rechargePage.getContext(), this).onResult(event);
    }
    
}
