/*
 * Handles the access-token reply for AccountManager.login. A non-empty reply stores the token,
 * expiry and uid on core's user, clears its password and reports success. It then sends a
 * follow-up login call whose reply is ignored. An empty list or an error goes to
 * notifyFailureAndRetry with remember set to false.
 */
package com.telvovex.sdk.core;

import android.os.Message;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

final class LoginResultCallback implements EntityListener<KSUserEntity> {
    private AccountManager manager;

    LoginResultCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> response) {
        List<KSUserEntity> list = response.getList();
        if ((list != null) && (!list.isEmpty())) {
            KSUserEntity result = list
                    .get(0);
            KSUserEntity currentUser = this.manager.core.getUser();
            currentUser
                    .setAccessToken(result.getAccessToken());
            currentUser.setAccessTokenExpires(result
                    .getAccessTokenExpires());
            currentUser.setUid(result.getUid());
            // login copied the cached password onto core's user; once a token is held, that
            // password is cleared.
            currentUser.setPassword(null);
            NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(
                    0);
            // The listener receives the server's entity first; only afterwards is the same event's
            // data swapped for a uid-and-token entity.
            event.setData(result);
            this.manager.listeners.notifyLogin(event);
            KSUserEntity loginInfo = new KSUserEntity();
            loginInfo.setUid(currentUser.getUid());
            loginInfo.setAccessToken(currentUser
                    .getAccessToken());
            event.setData(loginInfo);
            this.manager.remoteApi.login(loginInfo, new NoopCallback(
                    this.manager));
            this.manager.logger.log("02");
            // Message 101 carries that same event object, so handler code sees the uid-and-token
            // entity, not the server reply.
            Message message = this.manager.handler.obtainMessage(
                    101, event);
            this.manager.handler.sendMessage(message);
        } else {
            // false means that a 1113 retry through LoginInitListener will not save credentials to
            // the cache.
            this.manager.notifyFailureAndRetry(response, false);
        }
    }

    @Override
    public final void removeListener(ListResponse<KSUserEntity> response) {
        this.manager.notifyFailureAndRetry(response, false);
    }
}
