package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * Only init status 1005 goes on to run login init again; any other status ends login init with
 * 1103.
 */
final class InitResultHandler
  implements OnInitListener
{
  private SdkFacade session;

  InitResultHandler(SdkFacade session)
  {
    this.session = session;
  }

  @Override
  public final void finish(NoxEvent<KSAppEntity> event)
  {
    if (event.getStatus() == STATE_INIT_SUCCESS)
      this.session.initLoginModule(this.session.listeners.getLoginInitListener());
    else
      this.session.listeners.finishLoginInit(new NoxEvent<KSUserEntity>(1103));
  }
}
