/*
 * Reports a recharge outcome on the recharge page's stack and sets a result code on the Activity
 * behind that page. Code 1 comes with a success page listing the amount paid and the coins
 * credited. Code 2 comes with a failure page offering cancel or continue. Code 3 is set for status
 * 1604, which only removes the loading page. Each of these paths ends in onFinish, which dismisses
 * the loading page and hides the loading dialog; other statuses go to the inherited onResult.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.app.Activity;
import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.ResultPage;
import com.telvovex.sdk.ui.payment.checkout.SuccessResultPage;
import com.nox.client.entity.KSRechargeEntity;

final class RechargeTask extends BaseDialogResultHandler<KSRechargeEntity> {
    
    private RechargeListenerImpl parent;
    private OnRechargeListener listener;
    
    RechargeTask(final RechargeListenerImpl parent, String text, final ScreenStack host, final 
            Context context, final OnRechargeListener listener) {
        super(text, host, context);
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public final void retry() {
        // The recharge page's context must be an Activity, or this cast throws.
        SdkHolder.getInstance().getSession().startRecharge((Activity) parent.rechargePage.getContext(), parent.entity, listener);
    }
    
    @Override
    public final void onResult(final NoxEvent<KSRechargeEntity> event) {
        // Status 1604 skips the inherited handling: no page is pushed, result code 3 is set and
        // the loading page is removed before onFinish.
        if (event.getStatus() == 1604) {
            ((Activity) parent.rechargePage.getContext()).setResult(3);
            parent.rechargePage.getStack().removeScreen(parent.page);
            onFinish();
        } else {  
            super.onResult(event);
        }
        
    } 
    
    @Override
    public final void onFinish() {
        parent.page.dismiss();
        LoadingDialog.hide();
    }
        
    @Override
    public final void onSuccess(final NoxEvent<KSRechargeEntity> event) {
        KSRechargeEntity entity = event.getObject();
        // Two rows, both formatted by UiUtils from the returned entity: the order money with the
        // currency unit, and the order coin with the coin unit.
        String[][] rows = { {"本次充值", UiUtils.formatAmount(entity.getOrderMoney()) +"元"}
            , {"钱包入账", UiUtils.formatAmount(entity.getOrderCoin()) + "星海币"} };
        SuccessResultPage view = new SuccessResultPage(parent.rechargePage.getStack(), parent.rechargePage.getContext());
        view.showResult("充值详情", "充值成功", rows, parent.rechargePage.exitListener);
        ((Activity) parent.rechargePage.getContext()).setResult(1);
        parent.rechargePage.getStack().pushScreen(view);
        onFinish();
    }
    
    @Override
    public final void onLoadFailed(final NoxEvent<KSRechargeEntity> event) {
        ResultPage view = new ResultPage(parent.rechargePage.getStack(), parent.rechargePage.getContext());
        // The single click listener passed is the recharge page's own.
        view.showTwoButtons("充值详情", "充值失败", event.getMessage(), "取消充值", parent.rechargePage.exitListener, "继续充值");
        ((Activity) parent.rechargePage.getContext()).setResult(2);
        parent.rechargePage.getStack().pushScreen(view);
        onFinish();
    }
    
}
