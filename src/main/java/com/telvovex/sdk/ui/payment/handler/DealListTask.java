/*
 * On a successful deal-list event, loads the first page of deal log records with a separate
 * queryDealLog call. It shows them in a ConsumeRecordPage pushed onto the host stack, then
 * dismisses the parent's loading page. A retry re-issues queryDealList with the same listener.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.payment.request.DealLogRequest;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.ui.navigation.ScreenStack;
import com.telvovex.sdk.ui.payment.checkout.ConsumeRecordPage;
import com.nox.client.entity.KSDealLogEntity;

import java.util.List;

final class DealListTask extends BaseResultHandler<KSDealLogEntity> {
    
    private DealListListenerImpl parent;
    private OnDealListListener listener;
    
    DealListTask(final DealListListenerImpl parent, final String text, final ScreenStack host, 
            final Context context, final OnDealListListener listener) {
        super(text, host, context);
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public final void retry() {
        SdkHolder.getInstance().getSession().queryDealList(listener);
    }
    
    @Override
    public final void onSuccess(final NoxEvent<KSDealLogEntity> event) {
        // The event's own payload is not read. The records come from the request that queryDealLog
        // returns, which asks for page 1 with 10 rows.
        DealLogRequest req = new DealLogRequest();
        req.setPageIndex(1);
        req.setPageSize(10);
        req = SdkHolder.getInstance().getSession().queryDealLog(req);
        final int totalCount = req.getTotalCount();
        final List<KSDealLogEntity> entityList = req.getRecords();
        ConsumeRecordPage view = new ConsumeRecordPage(parent.host, parent.context);
        // The total count and page index 1 are set before the records so that the page matches the
        // request made above.
        view.setTotalCount(totalCount);
        view.resetPageIndex(1);
        view.setRecords(entityList);
        view.showRecords();
        parent.host.pushScreen(view);
        onFinish();
    }
    
    @Override
    public final void onFinish() {
        parent.page.dismiss();
    }
    
}
