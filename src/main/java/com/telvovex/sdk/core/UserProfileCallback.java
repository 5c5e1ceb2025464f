/*
 * Handles the reply to AccountManager.fetchUserProfile. It merges profile fields in both
 * directions between the reply and core's user, then reports to the profile listener.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_PROFILE_ERROR;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

final class UserProfileCallback implements EntityListener<KSUserEntity> {
    private AccountManager manager;

    UserProfileCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> response) {
        List<KSUserEntity> list = response.getList();
        if (list != null && list.size() > 0) {
            KSUserEntity user = list.get(0);
            KSUserEntity currentUser = this.manager.core.getUser();
            user.setAccessToken(currentUser.getAccessToken());
            user.setUid(currentUser.getUid());
            currentUser.setTelephone(user.getTelephone());
            currentUser.setEmail(user.getEmail());
            currentUser.setBirthday(user.getBirthday());
            currentUser.setGender(user.getGender());
            NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(0);
            event.setData(user);
            this.manager.listeners.notifyUserProfile(event);
        } else {
            NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(STATE_PROFILE_ERROR);
            this.manager.listeners.notifyUserProfile(event);
        }
    }

    @Override
    public final void removeListener(ListResponse<KSUserEntity> response) {
        NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(
                response.getCode(),
                ErrorMessages.getErrorMessage(response.getCode()));
        this.manager.listeners.notifyUserProfile(event);
    }
}
