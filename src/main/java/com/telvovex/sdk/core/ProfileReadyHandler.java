package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.nox.client.entity.KSUserEntity;

/**
 * On success, reports a new entity built from the session user through dispatchLogin.
 */
final class ProfileReadyHandler
  implements OnUserProfileListener
{
  private SdkFacade session;

  ProfileReadyHandler(SdkFacade session)
  {
    this.session = session;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0) {
      NoxEvent<KSUserEntity> loginEvent = new NoxEvent<>(0);

      // Hand out only the uid and access token of the current user.
      KSUserEntity outEntity = new KSUserEntity();
      outEntity.setUid(this.session.userEntity.getUid());
      outEntity.setAccessToken(this.session.userEntity.getAccessToken());

      loginEvent.setObject(outEntity);
      this.session.listeners.dispatchLogin(loginEvent);
    }
    else {
      // Failure posts message 207 to the session handler, and no profile listener is called here.
      this.session.handler.obtainMessage(207).sendToTarget();
    }
  }
}
