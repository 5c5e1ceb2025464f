/*
 * Waits for a login result and, only when its status is 0, registers the stored balance listener
 * with the session's payment helper.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.nox.client.entity.KSUserEntity;

final class BalanceAfterLogin
  implements OnLoginListener
{
  private SdkFacade session;
  private OnBalanceListener balanceListener;

  BalanceAfterLogin(SdkFacade session, OnBalanceListener listener)
  {
    this.session = session;
    this.balanceListener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0) {
      this.session.paymentHelper.registerBalanceListener(this.balanceListener);
    } else {
      // Any non-zero login status goes to the balance listener unchanged, in a new event with no
      // object.
      this.balanceListener.finish(new NoxEvent<>(event.getStatus()));
    }
  }
}
