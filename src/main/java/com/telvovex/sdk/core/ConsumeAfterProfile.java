/*
 * Continues an offline consume after a user profile fetch: on status 0 it copies the dynamic code
 * from the user entity it was built with onto the session's user, then asks the payment helper to
 * consume offline.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_CONSUME_FAILED;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

final class ConsumeAfterProfile
  implements OnUserProfileListener
{
  private SdkFacade session;
  private KSUserEntity userEntity;
  private KSConsumeEntity consumeEntity;
  private OnConsumeListener listener;

  ConsumeAfterProfile(SdkFacade session, KSUserEntity userEntity, KSConsumeEntity consumeEntity, OnConsumeListener listener)
  {
    this.session = session;
    this.userEntity = userEntity;
    this.consumeEntity = consumeEntity;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0) {
      // The copy comes first, so the session user already holds this dynamic code when
      // consumeOffline is called.
      this.session.userEntity.setDynamicCode(this.userEntity.getDynamicCode());
      this.session.paymentHelper.consumeOffline(this.consumeEntity, this.listener);
    }
    else {
      // Every non-zero profile status collapses to STATE_CONSUME_FAILED, so the original status is
      // not passed on.
      this.listener.finish(new NoxEvent<>(STATE_CONSUME_FAILED));
    }
  }
}
