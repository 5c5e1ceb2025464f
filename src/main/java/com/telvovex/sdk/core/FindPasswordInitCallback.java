package com.telvovex.sdk.core;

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
        if (response.getStatus() == 1005) {
            facade.loginHelper.findPassword(entity, listener);
        } else {
            NoxEvent<KSUserEntity> event = new NoxEvent<>(1006);
            listener.finish(event);
        }
    }
}
