/*
 * Static entry point that creates each kind of payment listener and keeps the implementation
 * classes package-private. Each method only wraps its arguments in a new listener. That listener's
 * finish later builds a handler for the event, and every listener in the package logs under TAG.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.activities.NoxPayActivity;
import com.telvovex.sdk.ui.payment.checkout.LoadingPage;
import com.telvovex.sdk.ui.payment.checkout.RechargePage;
import com.telvovex.sdk.ui.payment.checkout.VerifyCodePaymentView;
import com.nox.client.entity.KSRechargeEntity;

public class ListenerFactory {

    /**
     * Package-visible so that every listener here logs under the factory's fully qualified class
     * name.
     */
    static final String TAG = ListenerFactory.class.getName();

    public static OnBalanceListener createBalanceListener(final ScreenStack host, final Context context, final LoadingPage page) {
        return new BalanceListenerImpl(host, context, page);
    }   
    
    /**
     * Used from the pay activity. Its success leads on to a balance query, and then to either the
     * verify-code or the recharge payment view.
     */
    public static OnConsumeListener createPayConsumeListener(final NoxPayActivity activity, final LoadingPage page) {
        return new PayConsumeListenerImpl(activity, page);
    }  

    /**
     * For a consume submitted from the verify-code view; its handler shows result pages on that
     * view's stack.
     */
    public static OnConsumeListener createConsumeListener(final VerifyCodePaymentView view) {
        return new ConsumeListenerImpl(view);
    } 
    
    public static OnRechargeListener createRechargeListener(final RechargePage rechargePage, final LoadingPage page, final KSRechargeEntity rechargeEntity) {
        // The argument order differs from the constructor, where the recharge entity comes before
        // the loading page.
        return new RechargeListenerImpl(rechargePage, rechargeEntity, page);
    } 
    
    public static OnActiveRuleListener createActiveRuleListener(final ScreenStack host, final Context context, final LoadingPage page) {
        return new ActiveRuleListenerImpl(host, context, page);
    } 
    
    public static OnDealListListener createDealListListener(final ScreenStack host, final Context context, final LoadingPage page) {
        return new DealListListenerImpl(host, context, page);
    }
    
    public static OnCommonListener createCommonListener(final ScreenStack host, final Context context, final LoadingPage page) {
        return new DownloadUrlListener(host, context, page);
    }
}
