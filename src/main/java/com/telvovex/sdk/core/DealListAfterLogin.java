/*
 * Waits for a login result and, only when its status is 0, registers the stored deal-list listener
 * with the session's payment helper.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.nox.client.entity.KSUserEntity;

final class DealListAfterLogin
  implements OnLoginListener
{
  private SdkFacade session;
  private OnDealListListener listener;

  DealListAfterLogin(SdkFacade session, OnDealListListener listener)
  {
    this.session = session;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0) {
      this.session.paymentHelper.registerDealListListener(this.listener);
    } else {
      // Any non-zero login status goes to the listener unchanged, in a new event with no object.
      this.listener.finish(new NoxEvent<>(event.getStatus()));
    }
  }
}
