/*
 * Runs a registration that had to wait for SDK initialization. The user and listener are kept
 * until init reports back; on success they go to the account helper's registerUser. On failure the
 * facade's status is also set to init-failed before that status is sent to the listener. This
 * callback is the only one of the init callbacks that does so.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_FAILED;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

final class RegisterInitCallback implements OnInitListener {
    private SdkFacade facade;
    private KSUserEntity entity;
    private OnRegisterListener listener;
    RegisterInitCallback(SdkFacade facade, KSUserEntity user, OnRegisterListener listener) {
        this.facade = facade;
        entity = user;
        this.listener = listener;
    }

    @Override
    public final void finish(NoxEvent<KSAppEntity> response) {
        if (response.getStatus() == STATE_INIT_SUCCESS) {
            facade.loginHelper.registerUser(entity, listener);
        } else {
            facade.status = STATE_INIT_FAILED;
            NoxEvent<KSUserEntity> event = new NoxEvent<>(facade.status);
            listener.finish(event);
        }
    }
}
