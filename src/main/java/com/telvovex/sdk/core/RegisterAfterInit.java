/*
 * Registers a user once app initialization finishes: if init reports STATE_INIT_SUCCESS, the
 * captured user entity and listener go to the session's login helper for registration.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_FAILED;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

final class RegisterAfterInit
  implements OnInitListener
{
  private SdkFacade session;
  private KSUserEntity userEntity;
  private OnRegisterListener listener;

  RegisterAfterInit(SdkFacade session, KSUserEntity entity, OnRegisterListener listener)
  {
    this.session = session;
    this.userEntity = entity;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSAppEntity> event)
  {
    if (event.getStatus() == STATE_INIT_SUCCESS) {
      this.session.loginHelper.register(this.userEntity, this.listener);
    }
    else {
      // The session status is set to STATE_INIT_FAILED first, and that same value is what the
      // register listener receives, so later reads of the session status also see the failure.
      this.session.status = STATE_INIT_FAILED;
      this.listener.finish(new NoxEvent<>(this.session.status));
    }
  }
}
