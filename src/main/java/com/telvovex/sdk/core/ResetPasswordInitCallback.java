package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

final class ResetPasswordInitCallback implements OnInitListener {
    private SdkFacade facade;
    private KSUserEntity entity;
    private OnFindPasswordListener listener;
    ResetPasswordInitCallback(SdkFacade facade, KSUserEntity user, OnFindPasswordListener listener) {
        this.facade = facade;
        entity = user;
        this.listener = listener;
    }

    @Override
    public final void finish(NoxEvent<KSAppEntity> response) {
        if (response.getStatus() == 1005) {
            facade.loginHelper.resetPassword(entity, listener);
        } else {
            NoxEvent<KSUserEntity> event = new NoxEvent<>(1006);
            listener.finish(event);
        }
    }
}
