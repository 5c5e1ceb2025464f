/*
 * Chains a profile fetch onto login: when the login status is 0 it asks the session's login helper
 * to fetch the user profile for the stored profile listener.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_PROFILE_ERROR;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.nox.client.entity.KSUserEntity;

final class ProfileAfterLogin
  implements OnLoginListener
{
  private SdkFacade session;
  private OnUserProfileListener listener;

  ProfileAfterLogin(SdkFacade session, OnUserProfileListener listener)
  {
    this.session = session;
    this.listener = listener;
  }

  @Override
  public final void finish(NoxEvent<KSUserEntity> event)
  {
    if (event.getStatus() == 0)
      this.session.loginHelper.fetchUserProfile(this.listener);
    else {
      // Any failed login status is replaced by STATE_PROFILE_ERROR, so the listener cannot tell
      // which login error occurred.
      this.listener.finish(new NoxEvent<>(STATE_PROFILE_ERROR));
    }
  }
}
