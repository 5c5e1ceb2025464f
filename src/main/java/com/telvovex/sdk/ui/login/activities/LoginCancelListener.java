/*
 * Callback for the session's cancel-login request. Whatever the event status, it closes
 * NoxLoginActivity and clears its launched flag so that the activity can be started again.
 */
package com.telvovex.sdk.ui.login.activities;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.nox.client.entity.KSUserEntity;

final class LoginCancelListener implements OnLoginListener {
    private NoxLoginActivity activity;

    LoginCancelListener(NoxLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        activity.closeLogin();
    }
}
