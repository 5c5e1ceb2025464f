/*
 * Finishes the phone-code step of registration by reporting to the register listener.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.nox.client.entity.KSUserEntity;

final class RegisterFinishListener implements OnPhonePswdListener {

    private AccountManager manager;

    RegisterFinishListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() != 0) {
            this.manager.listeners.notifyRegister(event);
        } else {
            NoxEvent<KSUserEntity> nextStep = new NoxEvent<KSUserEntity>(1300);
            nextStep.setData(null);
            this.manager.listeners.notifyRegister(nextStep);
        }
    }

}
