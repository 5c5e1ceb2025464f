/*
 * Receives the result of a consume submitted from the verify-code payment view, logs its status
 * and hands the event to a fresh ConsumeTask. The stack and context come from that view, and the
 * task also reads the view through this object's field.
 */
package com.telvovex.sdk.ui.payment.handler;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.payment.checkout.VerifyCodePaymentView;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSConsumeEntity;

final class ConsumeListenerImpl implements OnConsumeListener {
    
    final VerifyCodePaymentView view;  
    
    ConsumeListenerImpl(final VerifyCodePaymentView view) {
        this.view = view;
    }
    
    @Override
    public final void finish(final NoxEvent<KSConsumeEntity> event) {
        Logger.log(ListenerFactory.TAG, "submitConsume status:" + event.getStatus());
        new ConsumeTask(this, "星海币支付", view.getStack(), view.getContext(), this).onResult(event);
    }
    
}
