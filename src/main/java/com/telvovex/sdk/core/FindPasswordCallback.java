/*
 * Handles the identity check of the password-recovery flow started by AccountManager.findPassword.
 * A passing reply moves on to requesting a phone code through core with
 * FindPasswordFinishListener. Every other outcome ends at notifyFindPasswordFailure.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

final class FindPasswordCallback implements EntityListener<KSUserEntity> {
    private AccountManager manager;

    FindPasswordCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> response) {
        List<KSUserEntity> list = response.getList();
        if ((list == null) || (list.isEmpty())) {
            this.manager.notifyFindPasswordFailure(response);
        } else {
            KSUserEntity user = list.get(0);
            if (!"is_valid:false".equals(user.getStatus())) {
                response.setCode(1403);
                this.manager.notifyFindPasswordFailure(response);
            } else {
                KSUserEntity currentUser = this.manager.core.getUser();
                String userName = user.getUserName();
                // The returned name is stored as both user name and telephone on core's user
                // before the code is requested with a null entity. resetPassword later copies this
                // telephone into its request.
                currentUser.setUserName(userName);
                currentUser.setTelephone(userName);
                this.manager.core.requestPhonePassword(null, new FindPasswordFinishListener(this.manager));
            }
        }
    }

    @Override
    public final void removeListener(ListResponse<KSUserEntity> response) {
        this.manager.notifyFindPasswordFailure(response);
    }

}
