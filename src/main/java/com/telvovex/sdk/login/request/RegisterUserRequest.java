/*
 * Builds the form body that registers a new user and maps its result codes. The body carries the
 * entity's request token, telephone as the user name, URL-encoded password and dynamic code.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSUserEntity;

import java.net.URLEncoder;

/**
 * 
 * 注册用户请求执行类
 * 
 */
final class RegisterUserRequest extends RegisterRequest {

	RegisterUserRequest(SdkFacade client, String url_) {
		super(client, url_);
	}

	/**
	 * 替换错误码
	 */
	@Override
	protected final int mapErrorCode(int remoteCode) {
		// 1303 is both the starting value and the default. 100303 becomes 1304 and 100402 becomes
		// 1305. 1001, 1002 and 100906 pass through unchanged, so 100303 gives 1304 and 1001 stays
		// 1001.
		int code = 1303;
		switch (remoteCode) {
		case 0:
			code = 0;
			break;
		case 100303:
			code = 1304;
			break;
		case 100402:
			code = 1305;
			break;
		case 1001:
		case 1002:
		case 100906:
			code = remoteCode;
			break;
		default:
			code = 1303;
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
		String phoneNumber = user.getTelephone();
		String validateCode = user.getDynamicCode();
		String password = user.getPassword();
		try {
			// If encoding throws, the password keeps its raw value; the telephone and dynamic code
			// are never encoded.
			password = URLEncoder.encode(password, "UTF-8");
		} catch (Exception e) {
			// use default password value
		}

		StringBuffer body = new StringBuffer();
		body.append("request_token=").append(user.getRequestToken());
		body.append("&method=register_user");
		// islogin is always false in this body.
		body.append("&islogin=false");
		body.append("&username=").append(phoneNumber);
		body.append("&password=").append(password);
		body.append("&validatecode=").append(validateCode);
		return body.toString();
	}

}
