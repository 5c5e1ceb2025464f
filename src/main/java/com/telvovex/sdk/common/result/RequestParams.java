package com.telvovex.sdk.common.result;

import com.nox.client.entity.KSBaseEntity;

/**
 * The request side of an HttpTask: the entity that buildBody turns into the request body.
 */
public class RequestParams {

	private KSBaseEntity entity;

	public final KSBaseEntity getEntity() {
		return entity;
	}

	public final void setEntity(KSBaseEntity entity) {
		this.entity = entity;
	}
}
