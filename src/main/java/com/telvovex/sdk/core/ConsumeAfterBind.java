/*
 * Resumes a pending consume once a phone-binding step reports back, using the consume entity and
 * consume listener captured before that step. Depending on the bind status, it either runs the
 * consume through the session's payment helper or ends the flow by reporting to the consume
 * listener.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_CONSUME_CANCEL;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

final class ConsumeAfterBind
  implements OnBindTelListener
{
  private SdkFacade session;
  private KSConsumeEntity consumeEntity;
  private OnConsumeListener listener;

  ConsumeAfterBind(SdkFacade session, KSConsumeEntity entity, OnConsumeListener listener)
  {
    this.session = session;
    this.consumeEntity = entity;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    // Statuses 1142 and 0 both let the consume go on.
    if ((event.getStatus() == 1142) || (event.getStatus() == 0))
    {
      this.session.paymentHelper.consume(this.consumeEntity, this.listener);
    }
    else if (event.getStatus() == 1145)
    {
      // Status 1145 is not passed through; it becomes STATE_CONSUME_CANCEL, carrying the message
      // ErrorMessages gives for 1145.
      this.listener.finish(new NoxEvent<>(STATE_CONSUME_CANCEL, ErrorMessages.getErrorMessage(1145)));
    } else {
      // Every other bind status is passed on unchanged, with no message.
      this.listener.finish(new NoxEvent<>(event.getStatus()));
    }
  }
}
