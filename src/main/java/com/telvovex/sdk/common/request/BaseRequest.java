/*
 * Base for request classes that holds the SdkFacade client. The static execute helper wires a
 * listener, wraps a parameter entity in RequestParams and starts an ApiRequest.
 */
package com.telvovex.sdk.common.request;

import com.telvovex.sdk.common.api.ApiRequest;
import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSBaseEntity;

import java.util.HashMap;

public abstract class BaseRequest {
    protected SdkFacade client;

    public BaseRequest(SdkFacade client) {
        new HashMap<>();
        this.client = client;
    }

    /**
     * The listener is set before execute runs so results have a receiver; T is the entity sent and
     * V the entity type reported back.
     */
    protected static <T extends KSBaseEntity, V extends KSBaseEntity> void execute(
            ApiRequest<T, V> request, T parameter, EntityListener<V> entityListener) {
        request.setListener(entityListener);
        RequestParams requestParams = new RequestParams();
        requestParams.setEntity(parameter);
        request.execute(requestParams);
    }
}
