/*
 * Builds the form body that binds a phone number to an account and maps the server's result codes
 * for it. The entity supplies the request token, access token, uid, dynamic code and telephone.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 绑定手机请求执行类
 * 
 */
final class BindMobileRequest extends RegisterRequest {

	BindMobileRequest(SdkFacade client, String url_) {
		super(client, url_);
	}

	/**
	 * 替换错误码
	 */
	@Override
	protected final int mapErrorCode(int remoteCode) {
		// 1141 is both the starting value and the default. 100303, 100402 and 100905 are
		// translated, so 100303 gives 1144. 1001, 1002 and 100906 are returned unchanged, so
		// 100906 stays 100906.
		int code = 1141;
		switch (remoteCode) {
		case 0:
			code = 0;
			break;
		case 100303:
			code = 1144;
			break;
		case 100402:
			code = 1143;
			break;
		case 100905:
			code = 1142;
			break;
		case 1001:
		case 1002:
		case 100906:
			code = remoteCode;
			break;
		default:
			code = 1141;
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
		String validateCode = user.getDynamicCode();

		StringBuffer body = new StringBuffer();
		// None of these values is URL-encoded, and StringBuffer appends a null field as the text
		// "null".
		body.append("request_token=").append(user.getRequestToken());
		body.append("&method=bind_mobile");
		body.append("&access_token=").append(user.getAccessToken());
		body.append("&uid=").append(user.getUid());
		body.append("&validatecode=").append(validateCode);
		body.append("&phone=").append(user.getTelephone());
		return body.toString();
	}
}
