/*
 * Handles the reply to AccountManager.resetPassword and reports to the find-password listener.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

final class ModifyPasswordCallback implements EntityListener<KSUserEntity> {
    private AccountManager manager;

    ModifyPasswordCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> response) {
        KSUserEntity user = response.getList().get(0);
        if ("is_modified:true".equals(user.getStatus())) {
            NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(
                    0);
            event.setData(user);
            this.manager.core.getUser().setPassword(null);
            this.manager.listeners.notifyFindPassword(event);
        } else {
            response.setCode(1405);
            this.manager.notifyFindPasswordFailure(response);
        }
    }

    @Override
    public final void removeListener(ListResponse<KSUserEntity> response) {
        this.manager.notifyFindPasswordFailure(response);
    }

}
