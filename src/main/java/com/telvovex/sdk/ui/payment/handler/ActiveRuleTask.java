/*
 * Turns a successful active-rule event into a RechargePage, pushes it onto the host stack, and
 * then dismisses the parent listener's loading page. A retry re-issues queryActiveRule with the
 * same listener, so the next result comes back through ActiveRuleListenerImpl.finish and a new
 * task.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.RechargePage;
import com.nox.client.entity.KSAppActiveRuleEntity;

import java.util.List;

final class ActiveRuleTask extends BaseResultHandler<KSAppActiveRuleEntity> {
    
    private ActiveRuleListenerImpl parent;
    private OnActiveRuleListener listener;
    
    ActiveRuleTask(final ActiveRuleListenerImpl parent, final String text, final ScreenStack host, 
            final Context context, final OnActiveRuleListener listener) {
        super(text, host, context);
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public final void retry() {
        SdkHolder.getInstance().getSession().queryActiveRule(listener);
    }
    
    @Override
    public final void onSuccess(final NoxEvent<KSAppActiveRuleEntity> event) {
        List<KSAppActiveRuleEntity> entityList = event.getObjectList();
        RechargePage view = new RechargePage(parent.host, parent.context);
        // The rules are set before rebuildRows so the rows are built from this list. onFinish runs
        // after the push, so the loading page is dismissed only once the recharge page is on the
        // stack.
        view.setRules(entityList);
        view.rebuildRows();
        parent.host.pushScreen(view);
        onFinish();
    }
    
    @Override
    public final void onFinish() {
        parent.page.dismiss();
    }
    
}
