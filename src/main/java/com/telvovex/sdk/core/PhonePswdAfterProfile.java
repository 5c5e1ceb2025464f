/*
 * After a user profile fetch, status 0 requests the phone password through the payment helper with
 * the stored listener; other statuses report 1451.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.nox.client.entity.KSUserEntity;

final class PhonePswdAfterProfile
  implements OnUserProfileListener
{
  private SdkFacade session;
  private OnPhonePswdListener listener;

  PhonePswdAfterProfile(SdkFacade session, OnPhonePswdListener listener)
  {
    this.session = session;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0) {
      this.session.paymentHelper.requestPhonePassword(this.listener);
    }
    else if (this.listener != null) {
      this.listener.finish(new NoxEvent<>(1451));
    }
  }
}
