/*
 * Chooses the next payment screen from the balance fetched after the consume request. When the
 * balance covers the order, it pushes a verify-code payment view and sends a verification code;
 * otherwise it pushes a recharge payment view. Either way, the pay activity's loading page is then
 * dismissed. Timeout, network error and load failure each report 1503 with the activity's consume
 * entity, through the PayConsumeTask, after the inherited handling.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.RechargePaymentView;
import com.telvovex.sdk.ui.payment.checkout.VerifyCodePaymentView;
import com.nox.client.entity.KSBalanceEntity;

final class PayBalanceTask extends BaseResultHandler<KSBalanceEntity> {
    
    private PayBalanceListener parent;
    private OnBalanceListener listener;
    
    PayBalanceTask(final PayBalanceListener parent, final String text, final ScreenStack host, final 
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
        // The comparison is inclusive: with a balance of 100, an order of 100 coins takes the
        // verify-code branch, while an order of 101 goes to recharge.
        if (entity.getBalanceCoin() >= parent.parent.parent.activity.getConsumeEntity().getOrderCoin()) {
            // parent.parent.parent walks from this task's PayBalanceListener to its
            // PayConsumeTask, and then to the PayConsumeListenerImpl that holds the activity and
            // loading page.
            VerifyCodePaymentView paymentView = new VerifyCodePaymentView(parent.parent.parent.activity.getStack(), parent.parent.parent.activity);
            paymentView.setEntities(entity, parent.parent.parent.activity.getConsumeEntity(), parent.parent.parent.activity.getUserEntity());
            paymentView.refreshView();
            parent.parent.parent.activity.getStack().pushScreen(paymentView);
            // Only the verify-code branch sends the code, which that view's hint and countdown announce.
            SdkHolder.getInstance().getSession().sendVerifyCode(null);
        } else {
            RechargePaymentView rechargeView = new RechargePaymentView(parent.parent.parent.activity.getStack(), parent.parent.parent.activity);
            rechargeView.setEntities(entity, parent.parent.parent.activity.getConsumeEntity(), parent.parent.parent.activity.getUserEntity());
            rechargeView.refreshView();
            parent.parent.parent.activity.getStack().pushScreen(rechargeView);
        }
        onFinish();
    }
    
    @Override
    public final void onFinish() {
        parent.parent.parent.page.dismiss();
    }
    
    @Override
    public final void onTimeout(final NoxEvent<KSBalanceEntity> event) {
        super.onTimeout(event);
        // The reported entity is the activity's, set by PayConsumeTask.onSuccess, not anything
        // taken from this balance event.
        parent.parent.sendResult(1503, parent.parent.parent.activity.getConsumeEntity());
    }
    
    @Override
    public final void onNetworkError(final NoxEvent<KSBalanceEntity> event) {
        super.onNetworkError(event);
        parent.parent.sendResult(1503, parent.parent.parent.activity.getConsumeEntity());
    }
    
    @Override
    public final void onLoadFailed(final NoxEvent<KSBalanceEntity> event) {
        super.onLoadFailed(event);
        parent.parent.sendResult(1503, parent.parent.parent.activity.getConsumeEntity());
    }
    
}
