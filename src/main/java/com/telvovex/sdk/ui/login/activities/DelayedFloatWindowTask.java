/*
 * Runs once after the auto-login success toast: it closes the overlay activity, then starts the
 * float window service only when the session config enables it.
 */
package com.telvovex.sdk.ui.login.activities;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.entry.service.FloatWindowService;

import java.util.TimerTask;

final class DelayedFloatWindowTask extends TimerTask {
    private AutoLoginListener listener;

    DelayedFloatWindowTask(AutoLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.finishLogin();
        if (SdkHolder.getInstance().getSession().getConfig().isFloatWindowEnabled()) {
            FloatWindowService.start(this.listener.activity);
        }
    }
}
