/*
 * Follows the same branching as LoginInitCallback, but on status 0 logs in with the user entity
 * and remember flag captured at construction, via the session's login helper.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.nox.client.entity.KSUserEntity;

final class LoginWithEntityInitCallback
  implements OnLoginInitListener
{
  private SdkFacade session;
  private KSUserEntity userEntity;
  private boolean remember;
  private OnLoginListener listener;

  LoginWithEntityInitCallback(SdkFacade session, KSUserEntity entity, boolean remember, OnLoginListener listener)
  {
    this.session = session;
    this.userEntity = entity;
    this.remember = remember;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0) {
      this.session.loginHelper.loginWithEntity(this.userEntity, this.remember, this.listener);
    } else {
      // On failure the session user's request token is cleared if there is a session user, then
      // 1112 is reported whatever init status came in.
      if (this.session.userEntity != null) {
        this.session.userEntity.setRequestToken(null);
      }
      this.listener.finish(new NoxEvent<>(1112));
    }
  }
}
