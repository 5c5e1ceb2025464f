/*
 * Builds the form body that checks whether the entity's telephone is already taken as a user name,
 * with no code translation.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 验证用户名是否存在请求执行类
 * 
 */
final class ValidateIdRequest extends RegisterRequest {

	ValidateIdRequest(SdkFacade client, String url_) {
		super(client, url_);
	}

	/**
	 * 替换错误码
	 */
	@Override
	protected final int mapErrorCode(int remoteCode) {
		// Codes reach the caller exactly as the server sent them, so 100303 stays 100303.
		return remoteCode;
	}

	/**
	 * 重载请求参数
	 */
	@Override
	protected final String buildBody(RequestParams rp) {
		KSUserEntity user = (KSUserEntity) rp.getEntity();
		String username = user.getTelephone();
		StringBuffer body = new StringBuffer();
		body.append("request_token=").append(user.getRequestToken());
		body.append("&method=validate_id");
		body.append("&username=").append(username);
		return body.toString();
	}
}
