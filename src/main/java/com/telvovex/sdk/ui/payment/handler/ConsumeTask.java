/*
 * Handles the outcome of a verify-code consume. Three statuses only update the view's toast and
 * loading text in place; all other statuses pass to the inherited onResult. Success and failure
 * each push a result page onto the view's stack and hide the loading dialog. Success, timeout and
 * network error also report a tagged result through sendResult. The view supplies the stack,
 * context, entities and loading controller.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.common.LoadingDialog;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.navigation.TaggedObject;
import com.telvovex.sdk.ui.payment.checkout.ResultPage;
import com.telvovex.sdk.ui.payment.checkout.SuccessResultPage;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.nox.client.entity.KSConsumeEntity;

final class ConsumeTask extends BaseDialogResultHandler<KSConsumeEntity> {
    
    final ConsumeListenerImpl parent;
    private OnConsumeListener listener;
    
    ConsumeTask(final ConsumeListenerImpl parent, String text, final ScreenStack host, final 
            Context context, final OnConsumeListener listener) {
        super(text, host, context);
        this.parent = parent;
        this.listener = listener;
    }
    
    /**
     * Tags used here: 0 for success, 1503 for timeout or network error, 1509 when cancel is
     * clicked on the failure page.
     */
    final void sendResult(final int tag, final KSConsumeEntity entity) {
        // Reports from this task and from CancelPayClickListener all reach the view's stack here,
        // wrapped in one TaggedObject.
        parent.view.getStack().onResult(new TaggedObject(tag, entity));
    }

    @Override
    public final void retry() {
        // Resubmits with the consume and user entities the view holds and the same listener, so
        // the retried result returns through ConsumeListenerImpl.finish.
        SdkHolder.getInstance().getSession().consume(parent.view.getConsumeEntity(), parent.view.getUserEntity(), listener);
    }
    
    @Override
    public final void onResult(final NoxEvent<KSConsumeEntity> event) {
        // For these three statuses the user stays on the verify-code view. The event message is
        // shown both as a failed toast and as the loading text, and the dialog is hidden without
        // pushing any page.
        if (event.getStatus() == 10030 
                || event.getStatus() == 10031 
                || event.getStatus() == 10036) { 
            String message = event.getMessage();
            parent.view.getLoadingController().getToast().showState(ToastWindow.ToastState.FAILED, message);
            parent.view.getLoadingController().getToast().updateOrAttach();
            parent.view.getLoadingController().setText(message);
            // Only 10036 stops the view's countdown; for 10030 and 10031 it is left alone here.
            if (event.getStatus() == 10036) {
                parent.view.stopCountdown();
            }
            LoadingDialog.hide();
        } else {  
            // Every other status except 10004 refreshes the toast with updateOrAttach before being
            // handed on. 10004 skips that refresh but is still handed on.
            if (event.getStatus() != 10004) {
                parent.view.getLoadingController().getToast().updateOrAttach();
            }
            super.onResult(event);
        }
        
    } 
    
    @Override
    public final void onFinish() {
        LoadingDialog.hide();
    }
    
    @Override
    public final void onSuccess(final NoxEvent<KSConsumeEntity> event) {
        // One row holding the order coin of the view's consume entity, formatted by UiUtils and
        // followed by the unit text.
        String[][] rows = { {"本次支付", UiUtils.formatAmount(parent.view.getConsumeEntity().getOrderCoin()) + "星海币"} };
        SuccessResultPage view = new SuccessResultPage(parent.view.getStack(), parent.view.getContext());
        view.showResult("支付详情", "支付成功", rows, new DismissClickListener(this));
        parent.view.getStack().pushScreen(view);
        // The dialog is hidden and success tag 0 is reported only after the page has been pushed.
        LoadingDialog.hide();
        sendResult(0, event.getObject());
    }
    
    @Override
    public final void onLoadFailed(final NoxEvent<KSConsumeEntity> event) {
        ResultPage view = new ResultPage(parent.view.getStack(), parent.view.getContext());
        // The failed event is handed to CancelPayClickListener so its entity can be reported.
        view.showTwoButtons("支付详情", "支付失败", event.getMessage(), "取消支付", new CancelPayClickListener(this, event), "继续支付");
        parent.view.getStack().pushScreen(view);
        LoadingDialog.hide();
    }
    
    @Override
    public final void onTimeout(final NoxEvent<KSConsumeEntity> event) {
        super.onTimeout(event);
        // Timeout and network error both report 1503, after the inherited handling has run.
        sendResult(1503, event.getObject());
    }
    
    @Override
    public final void onNetworkError(final NoxEvent<KSConsumeEntity> event) {
        super.onNetworkError(event);
        sendResult(1503, event.getObject());
    }
    
}
