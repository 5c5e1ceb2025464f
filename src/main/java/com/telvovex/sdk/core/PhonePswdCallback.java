/*
 * Maps the reply to a phone-code request from AccountManager.requestPhonePassword onto the
 * phone-password listener slot, setting local error codes for replies the server did not mark as
 * errors.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

final class PhonePswdCallback implements EntityListener<KSUserEntity> {
    private AccountManager manager;

    PhonePswdCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> response) {
        List<KSUserEntity> list = response.getList();
        if ((list == null) || (list.isEmpty())) {
            response.setCode(1451);
            NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(response.getCode(), ErrorMessages.getErrorMessage(response.getCode()));
            this.manager.listeners.notifyPhonePswd(event);
        } else {
            if (!"is_success:true".equals(list.get(0).getStatus())) {
                response.setCode(1452);
                NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(response.getCode(), ErrorMessages.getErrorMessage(response.getCode()));
                this.manager.listeners.notifyPhonePswd(event);
            } else {
                NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(0);
                this.manager.listeners.notifyPhonePswd(event);
            }
        }
    }

    @Override
    public final void removeListener(ListResponse<KSUserEntity> response) {
        NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(response.getCode(), ErrorMessages.getErrorMessage(response.getCode()));
        this.manager.listeners.notifyPhonePswd(event);
    }
}
