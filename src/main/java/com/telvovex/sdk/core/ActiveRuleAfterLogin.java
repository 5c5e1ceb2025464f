/*
 * Waits for a login result and, only when its status is 0, registers the stored active-rule
 * listener with the session's payment helper.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.nox.client.entity.KSUserEntity;

final class ActiveRuleAfterLogin
  implements OnLoginListener
{
  private SdkFacade session;
  private OnActiveRuleListener listener;

  ActiveRuleAfterLogin(SdkFacade session, OnActiveRuleListener listener)
  {
    this.session = session;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0) {
      this.session.paymentHelper.registerActiveRuleListener(this.listener);
    } else {
      // Any non-zero login status goes to the listener unchanged, in a new event with no object
      // attached.
      this.listener.finish(new NoxEvent<>(event.getStatus()));
    }
  }
}
