/*
 * Turns a list response into a single event for a common listener: addListener reports status 0
 * with the first list entry attached, and removeListener reports the response code with no object.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSCommonEntity;

final class CommonCallback
  implements EntityListener<KSCommonEntity>
{
  private OnCommonListener listener;

  CommonCallback(SdkFacade session, OnCommonListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void addListener(ListResponse<KSCommonEntity> response)
  {
    NoxEvent event = new NoxEvent(0);
    // Only the first entry is passed on; an empty list makes get(0) throw
    // IndexOutOfBoundsException, so the listener is not called.
    KSCommonEntity entity = response.getList().get(0);
    event.setObject(entity);
    this.listener.finish(event);
  }

  @Override
  public final void removeListener(ListResponse<KSCommonEntity> response)
  {
    NoxEvent event = new NoxEvent(response.getCode());
    this.listener.finish(event);
  }
}
