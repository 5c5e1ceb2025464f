/*
 * Handles the identity check for registration started by AccountManager.register. A valid reply
 * moves on to a phone-code request through core with RegisterFinishListener, and other replies go
 * to notifyRegisterFailure.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

final class RegisterCallback implements EntityListener<KSUserEntity> {
    private AccountManager manager;

    RegisterCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> response) {
        List<KSUserEntity> list = response.getList();
        if ((list == null) || (list.isEmpty())) {
            this.manager.notifyRegisterFailure(response);
        } else {
            KSUserEntity result = list.get(0);
            if (!"is_valid:true".equals(result.getStatus())) {
                response.setCode(1301);
                this.manager.notifyRegisterFailure(response);
            } else {
                KSUserEntity currentUser = this.manager.core.getUser();
                String userName = result.getUserName();
                currentUser.setUserName(userName);
                currentUser.setTelephone(userName);
                this.manager.core.requestPhonePassword(null, new RegisterFinishListener(this.manager));
                this.manager.logger.log("27");
            }
        }
    }

    @Override
    public final void removeListener(ListResponse<KSUserEntity> response) {
        this.manager.notifyRegisterFailure(response);
    }

}
