/*
 * Reports a successful login to the wrapped listener and then refreshes payment state. On failure
 * it stores the listener in the session's listener registry and posts message 201 to the session
 * handler instead of reporting.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.nox.client.entity.KSUserEntity;

final class LoginAfterSession
  implements OnLoginListener
{
  private SdkFacade session;
  private OnLoginListener listener;

  LoginAfterSession(SdkFacade session, OnLoginListener listener)
  {
    this.session = session;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0) {
      event.setStatus(0);

      // The caller gets a fresh entity holding only the session user's uid, not the session entity
      // itself.
      KSUserEntity outEntity = new KSUserEntity();
      outEntity.setUid(this.session.userEntity.getUid());
      event.setObject(outEntity);
      this.listener.finish(event);

      this.session.refreshPaymentState();
    } else {
      // Stored before message 201 is posted; on this path the listener is not called here.
      this.session.listeners.setLoginListener(this.listener);
      this.session.handler.obtainMessage(201).sendToTarget();
    }
  }
}
