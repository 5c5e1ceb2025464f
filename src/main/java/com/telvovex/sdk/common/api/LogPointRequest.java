/*
 * Posts a log entity as plain JSON, with no envelope, signing or encryption, and ignores the
 * reply.
 */
package com.telvovex.sdk.common.api;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.common.result.ResultHolder;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.ui.util.UiUtils;
import com.nox.client.entity.KSLogEntity;

public final class LogPointRequest extends ApiRequest<KSLogEntity, KSLogEntity> {

	public LogPointRequest(SdkFacade app) {
		super(app, "POST:https://pay.sdkvendor.example/ws/log/point");
	}

	@Override
	protected final ResultHolder buildResult(int statusCode, String message) {
		return super.buildResult(statusCode, message);
	}

	@Override
	protected final ListResponse<KSLogEntity> parseResponse(ResultHolder holder) {
		// The server's answer is discarded, including any transport error code, and the listener
		// gets an empty response.
		return new ListResponse<KSLogEntity>();
	}

	@Override
	protected final String buildBody(RequestParams param) {
		// Requires a non-null param, since its entity is read directly.
		return UiUtils.toJson(param.getEntity());
	}

}
