/*
 * Handles the final registration reply from AccountManager.registerUser and reports to the
 * register listener.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

final class RegisterResultCallback implements EntityListener<KSUserEntity> {
    private AccountManager manager;

    RegisterResultCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> response) {
        List<KSUserEntity> list = response.getList();
        if (list == null || list.isEmpty()) {
            this.manager.notifyRegisterFailure(response);
        } else {
            KSUserEntity user = list.get(0);
            this.manager.core.getUser().setPassword(null);
            NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(0);
            event.setData(user);
            this.manager.listeners.notifyRegister(event);
        }
    }

    @Override
    public final void removeListener(ListResponse<KSUserEntity> response) {
        this.manager.notifyRegisterFailure(response);
    }
}
