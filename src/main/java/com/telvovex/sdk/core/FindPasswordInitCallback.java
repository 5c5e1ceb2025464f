/*
 * Runs a find-password request that had to wait for SDK initialization. The facade hands it to
 * init when its helpers are missing, together with the original user and listener. On success it
 * passes them to the account helper. On any other status the listener gets an init-failed event
 * and the request is dropped.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_FAILED;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

final class FindPasswordInitCallback implements OnInitListener {
    private SdkFacade facade;
    private KSUserEntity entity;
    private OnFindPasswordListener listener;
    FindPasswordInitCallback(SdkFacade facade, KSUserEntity user, OnFindPasswordListener listener) {
        this.facade = facade;
        entity = user;
        this.listener = listener;
    }

    @Override
    public final void finish(NoxEvent<KSAppEntity> response) {
        if (response.getStatus() == STATE_INIT_SUCCESS) {
            facade.loginHelper.findPassword(entity, listener);
        } else {
            // The event carries no user object, only the failed status.
            NoxEvent<KSUserEntity> event = new NoxEvent<>(STATE_INIT_FAILED);
            listener.finish(event);
        }
    }
}
