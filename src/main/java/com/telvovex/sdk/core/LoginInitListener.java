/*
 * Continues a login after notifyFailureAndRetry has reinitialised the login module for response
 * code 1113.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.nox.client.entity.KSUserEntity;

final class LoginInitListener implements OnLoginInitListener {

    private boolean loginFlag;
    private AccountManager manager;

    LoginInitListener(AccountManager manager,
                      boolean loginFlag) {
        this.manager = manager;
        this.loginFlag = loginFlag;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() == 0) {
            KSUserEntity user = new KSUserEntity();
            user.setUserName(this.manager.core
                    .getUser().getUserName());
            user.setPassword(this.manager.core
                    .getUser().getPassword());
            this.manager.loginWithEntity(user, this.loginFlag,
                    this.manager.listeners.getLoginListener());
        } else {
            NoxEvent<KSUserEntity> failure = new NoxEvent<KSUserEntity>(1103);
            this.manager.listeners.notifyLogin(failure);
        }
    }

}
