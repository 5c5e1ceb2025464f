/*
 * Builds the form body that asks the server to send a verification code to the entity's telephone,
 * and maps its result codes.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 发送验证码请求执行类
 * 
 */
final class SendValidateCodeRequest extends RegisterRequest {

	SendValidateCodeRequest(SdkFacade client, String url_) {
		super(client, url_);
	}

	/**
	 * 替换错误码
	 */
	@Override
	protected final int mapErrorCode(int remoteCode) {
		// Only 0 and 100904 are special, and 100904 becomes 1452. Unlike the other register
		// requests, 1001 and 1002 are not passed through: they fall to the default and become
		// 1451.
		int code = 1451;
		switch (remoteCode) {
		case 0:
			code = 0;
			break;
		case 100904:
			code = 1452;
			break;
		default:
			code = 1451;
			break;
		}
		return code;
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
		body.append("&method=send_validatecode");
		// The telephone is sent as the user name without URL encoding.
		body.append("&username=").append(username);
		return body.toString();
	}
}
