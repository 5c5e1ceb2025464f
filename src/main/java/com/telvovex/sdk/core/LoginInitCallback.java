/*
 * Runs after login initialization: status 0 starts a login through the session's login helper with
 * the stored listener, and any other status clears the session user's request token and reports
 * 1112.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.nox.client.entity.KSUserEntity;

final class LoginInitCallback
  implements OnLoginInitListener
{
  private SdkFacade session;
  private OnLoginListener listener;

  LoginInitCallback(SdkFacade session, OnLoginListener listener)
  {
    this.session = session;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0)
      this.session.loginHelper.login(this.listener);
    else {
      // The null check lets the failure still be reported when no session user exists.
      if (this.session.userEntity != null) {
        this.session.userEntity.setRequestToken(null);
      }
      this.listener.finish(new NoxEvent<>(1112));
    }
  }
}
