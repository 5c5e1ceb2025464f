/*
 * Finishes the phone-code step of password recovery by reporting to the find-password listener.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.nox.client.entity.KSUserEntity;

final class FindPasswordFinishListener implements OnPhonePswdListener {
    private AccountManager manager;

    FindPasswordFinishListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() != 0) {
            this.manager.listeners.notifyFindPassword(event);
        } else {
            NoxEvent<KSUserEntity> nextStep = new NoxEvent<KSUserEntity>(1402);
            nextStep.setData(null);
            this.manager.listeners.notifyFindPassword(nextStep);
        }
    }

}
