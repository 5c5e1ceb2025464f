/*
 * Handles the access-token reply for AccountManager.loginWithEntity. Its success path matches
 * LoginResultCallback's, except that when remember is true it first writes a credential copy to
 * the user cache. That copy is made before the password on core's user is cleared. Failures go to
 * notifyFailureAndRetry with the same flag, so a retry keeps it.
 */
package com.telvovex.sdk.core;

import android.os.Message;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

final class LoginWithFlagCallback implements EntityListener<KSUserEntity> {

    private AccountManager manager;
    /**
     * The autoLogin value given to loginWithEntity.
     */
    private boolean remember;

    LoginWithFlagCallback(AccountManager manager,
                          boolean remember) {
        this.manager = manager;
        this.remember = remember;
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> resp) {
        List<KSUserEntity> userList = resp.getList();
        if ((userList==null) || (userList.isEmpty())) {
            this.manager.notifyFailureAndRetry(resp, this.remember);
            return;
        }
        KSUserEntity result = userList.get(0);
        KSUserEntity appUserInfo = this.manager.core.getUser();
        // update access token and uid
        appUserInfo.setAccessToken(result.getAccessToken());
        appUserInfo.setAccessTokenExpires(result.getAccessTokenExpires());
        appUserInfo.setUid(result.getUid());
        // copy of the credentials to store in the user cache
        KSUserEntity savedUser = new KSUserEntity();
        savedUser.setUid(appUserInfo.getUid());
        savedUser.setUserName(appUserInfo.getUserName());
        savedUser.setPassword(appUserInfo.getPassword());
        savedUser.setTelephone(appUserInfo.getTelephone());
        savedUser.setAccessToken(appUserInfo.getAccessToken());
        if (remember) {
            // run is called directly, so the save happens on this thread and finishes before the
            // listener hears of success; any save error is swallowed inside UserSaveTask.
            new UserSaveTask(this.manager, savedUser).run();
        }
        // destroy the password
        appUserInfo.setPassword(null);
        NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(0);
        event.setData(result);
        this.manager.listeners.notifyLogin(event);
        KSUserEntity loginInfo = new KSUserEntity();
        loginInfo.setUid(appUserInfo.getUid());
        loginInfo.setAccessToken(appUserInfo.getAccessToken());
        // The event is reused: the listener already received the server entity, and the handler
        // message below gets this uid-and-token entity instead.
        event.setData(loginInfo);
        // NoopCallback discards this reply; success has already been reported.
        this.manager.remoteApi.login(loginInfo, new NoopCallback(this.manager));
        this.manager.logger.log("02");
        Message message = this.manager.handler.obtainMessage(101, event);
        this.manager.handler.sendMessage(message);
    }

    @Override
    public final void removeListener(ListResponse<KSUserEntity> response) {
        this.manager.notifyFailureAndRetry(response, this.remember);
    }
}
