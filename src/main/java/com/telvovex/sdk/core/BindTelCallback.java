/*
 * Receives the reply to AccountManager.bindTelephone and reports to the bind-telephone listener. A
 * success reply updates the telephone on core's user and also posts the bound user to the
 * manager's handler as message 106. Any other reply becomes an error event.
 */
package com.telvovex.sdk.core;

import android.os.Message;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

final class BindTelCallback implements EntityListener<KSUserEntity> {
    private AccountManager manager;

    BindTelCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> response) {
        KSUserEntity result = response.getList().get(0);
        if ("is_binded:true".equals(result.getStatus())) {
            KSUserEntity currentUser = this.manager.core.getUser();
            currentUser.setTelephone(result.getUserName());
            // A fresh entity copies only profile fields of core's user, so the listener and
            // handler get a snapshot without tokens or password. The same instance goes to both.
            KSUserEntity boundUser = new KSUserEntity();
            boundUser.setTelephone(currentUser.getTelephone());
            boundUser.setNickName(currentUser.getNickName());
            boundUser.setUserName(currentUser.getUserName());
            boundUser.setUid(currentUser.getUid());
            boundUser.setGender(currentUser.getGender());
            boundUser.setBirthday(currentUser.getBirthday());
            NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(
                    0);
            event.setData(boundUser);
            this.manager.listeners.notifyBindTel(event);
            Message message = this.manager.handler.obtainMessage(
                    106, boundUser);
            this.manager.handler.sendMessage(message);
            this.manager.logger.log("04");
        } else {
            response.setCode(1141);
            NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(
                    response.getCode(),
                    ErrorMessages.getErrorMessage(response.getCode()));
            this.manager.listeners.notifyBindTel(event);
        }
    }

    @Override
    public final void removeListener(ListResponse<KSUserEntity> response) {
        NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(
                response.getCode(),
                ErrorMessages.getErrorMessage(response.getCode()));
        this.manager.listeners.notifyBindTel(event);
    }

}
