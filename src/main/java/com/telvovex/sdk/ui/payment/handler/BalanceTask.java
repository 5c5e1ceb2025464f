/*
 * Turns a successful balance event into a WalletPage showing the returned balance, pushes it onto
 * the host stack and dismisses the parent's loading page. A retry calls queryBalance with the same
 * listener, so the next result again goes through BalanceListenerImpl.finish.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.WalletPage;
import com.nox.client.entity.KSBalanceEntity;

final class BalanceTask extends BaseResultHandler<KSBalanceEntity> {
    
    private BalanceListenerImpl parent;
    private OnBalanceListener listener;
    
    BalanceTask(final BalanceListenerImpl parent, final String text, final ScreenStack host, final 
            Context context, final OnBalanceListener listener) {
        super(text, host, context);
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public final void retry() {
        SdkHolder.getInstance().getSession().queryBalance(listener);
    }
    
    @Override
    public final void onSuccess(final NoxEvent<KSBalanceEntity> event) {
        KSBalanceEntity entity = event.getObject();
        WalletPage view = new WalletPage(parent.host, parent.context);
        // The balance is set before refreshBalance so the page shows this entity, and onFinish
        // follows the push.
        view.setBalance(entity);
        view.refreshBalance();
        parent.host.pushScreen(view);
        onFinish();
    }
    
    @Override
    public final void onFinish() {
        parent.page.dismiss();
    }
    
}
