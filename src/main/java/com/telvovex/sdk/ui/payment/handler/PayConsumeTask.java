/*
 * First step of the pay-activity flow. On success, it stores the returned consume entity on the
 * activity, copies the session's telephone to the user entity, and starts a balance query whose
 * PayBalanceListener continues the flow. Status 1509 is reported straight to the activity's stack
 * and closes the loading page without the inherited handling. Timeout, network error and load
 * failure report 1503.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.navigation.TaggedObject;
import com.nox.client.entity.KSConsumeEntity;

final class PayConsumeTask extends BaseResultHandler<KSConsumeEntity> {
    
    final PayConsumeListenerImpl parent;
    private OnConsumeListener listener;
    
    PayConsumeTask(final PayConsumeListenerImpl parent, String text, final ScreenStack host, final 
            Context context, final OnConsumeListener listener) {
        super(text, host, context);
        this.parent = parent;
        this.listener = listener;
    }
    
    /**
     * Wraps the tag and entity in a TaggedObject for the activity's stack; PayBalanceTask also
     * reports through here.
     */
    final void sendResult(final int tag, final KSConsumeEntity entity) {
        parent.activity.getStack().onResult(new TaggedObject(tag, entity));
    }
    
    @Override
    public final void retry() {
        SdkHolder.getInstance().getSession().consume(parent.activity, parent.activity.getConsumeEntity(), listener);
    }
    
    @Override
    public final void onSuccess(final NoxEvent<KSConsumeEntity> event) {
        // The activity's entity is replaced before the balance query, so PayBalanceTask compares
        // and reports against this returned entity.
        parent.activity.setConsumeEntity(event.getObject());
        String phone = SdkHolder.getInstance().getSession().getTelephone();
        parent.activity.getUserEntity().setTelephone(phone);
        PayBalanceListener listener = new PayBalanceListener(this);
        // onFinish is not called here; the loading page stays until PayBalanceTask dismisses it.
        SdkHolder.getInstance().getSession().queryBalance(listener);
    }
    
    @Override
    public final void onFinish() {
        parent.page.dismiss();
    }
    
    @Override
    public final void onResult(final NoxEvent<KSConsumeEntity> event) {
        if (event.getStatus() == 1509) { 
            sendResult(1509, event.getObject());
            // The loading page is removed from the stack, and then dismissed through onFinish.
            parent.activity.getStack().removeScreen(parent.page);
            onFinish();
        } else {  
            super.onResult(event);
        }
    } 
    
    @Override
    public final void onTimeout(final NoxEvent<KSConsumeEntity> event) {
        super.onTimeout(event);
        sendResult(1503, event.getObject());
    }
    
    @Override
    public final void onNetworkError(final NoxEvent<KSConsumeEntity> event) {
        super.onNetworkError(event);
        sendResult(1503, event.getObject());
    }
    
    @Override
    public final void onLoadFailed(final NoxEvent<KSConsumeEntity> event) {
        super.onLoadFailed(event);
        sendResult(1503, event.getObject());
    }
    
}
