/*
 * Click handler for the success page's button: it resets the consume view's stack, reached through
 * the task's parent, and reports no tag.
 */
package com.telvovex.sdk.ui.payment.handler;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {

    private ConsumeTask task;

    DismissClickListener(final ConsumeTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(final View v) {
        task.parent.view.getStack().reset();
    }

}
