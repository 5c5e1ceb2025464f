/*
 * Callback contract that hands a typed ListResponse to addListener or removeListener for an entity
 * request.
 */
package com.telvovex.sdk.common.callback;

import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSBaseEntity;

public interface EntityListener<T extends KSBaseEntity> {

    void addListener(ListResponse<T> response);

    void removeListener(ListResponse<T> response);
}
