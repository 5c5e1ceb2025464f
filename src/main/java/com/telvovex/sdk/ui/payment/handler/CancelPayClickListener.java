/*
 * Click handler for the cancel button on the payment failure page: it resets the view's stack and
 * reports tag 1509 with the entity of the failed event it was given when constructed.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.nox.client.entity.KSConsumeEntity;

final class CancelPayClickListener implements android.view.View.OnClickListener {

    private ConsumeTask parent;
    private NoxEvent event;

    CancelPayClickListener(final ConsumeTask parent, final NoxEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public final void onClick(final View v) {
        parent.parent.view.getStack().reset();
        parent.sendResult(1509, (KSConsumeEntity) event.getObject());
    }

}
