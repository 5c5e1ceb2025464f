/*
 * Receives the result of the app fetch that SdkFacade.init starts. On success (addListener) it
 * creates the account and payment helpers, the event logger and an empty user on the facade. It
 * then reports success, with the stored app info, to the registered init listener. On failure
 * (removeListener) it delegates to dispatchInitResult.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.log.EventLogger;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

final class InitResultCallback implements EntityListener<KSAppEntity> {
    private SdkFacade facade;

    InitResultCallback(SdkFacade facade) {
        this.facade = facade;
    }

    @Override
    public final void addListener(ListResponse<KSAppEntity> response) {
        facade.loginHelper = new AccountManager(facade, facade.context, facade.appInfo);
        facade.paymentHelper = new PaymentAgent(facade, facade.context, facade.appInfo);
        facade.logger = EventLogger.getInstance(facade);
        facade.userEntity = new KSUserEntity();
        NoxEvent<KSAppEntity> event = new NoxEvent<>(STATE_INIT_SUCCESS);
        event.setObject(facade.appInfo);
        facade.listeners.dispatchInit(event);
        // Cleared only after dispatch, so an init call made from inside the listener still gets
        // the in-progress answer.
        facade.initializing = false;
    }

    @Override
    public final void removeListener(ListResponse<KSAppEntity> response) {
        facade.dispatchInitResult(response);
    }
}
