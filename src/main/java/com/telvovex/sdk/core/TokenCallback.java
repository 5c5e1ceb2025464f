/*
 * Finishes login initialization from a token response: addListener copies the request token and
 * its expiry from the first returned user into the session user and reports 0, while
 * removeListener reports 1103.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

final class TokenCallback
  implements EntityListener<KSUserEntity>
{
  private SdkFacade session;

  TokenCallback(SdkFacade session)
  {
    this.session = session;
  }

  @Override
  public final void addListener(ListResponse<KSUserEntity> response)
  {
    // Needs a non-empty list and an existing session user; only these two token fields are copied.
    KSUserEntity tokenUser = response.getList().get(0);
    this.session.userEntity.setRequestToken(tokenUser.getRequestToken());
    this.session.userEntity.setRequestTokenExpires(tokenUser.getRequestTokenExpires());
    this.session.listeners.finishLoginInit(new NoxEvent<>(0));
  }

  @Override
  public final void removeListener(ListResponse<KSUserEntity> response)
  {
    // The response and its code are ignored; this path always reports 1103.
    this.session.listeners.finishLoginInit(new NoxEvent<>(1103));
  }
}
