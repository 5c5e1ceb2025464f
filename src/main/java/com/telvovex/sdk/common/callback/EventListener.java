/*
 * Callback contract with start and finish hooks, plus two handlers that each receive a NoxEvent of
 * a KSBaseEntity type.
 */
package com.telvovex.sdk.common.callback;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.nox.client.entity.KSBaseEntity;

public interface EventListener<T extends KSBaseEntity> {

    void onStart();

    void onEvent(NoxEvent<T> event);

    void onFinish();

    void onEventFinished(NoxEvent<T> event);
}
