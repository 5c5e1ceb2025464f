/*
 * Builds the form body for a password change and maps its result codes. The telephone number is
 * sent as the user name, with the password and dynamic code taken from the entity.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSUserEntity;

import java.net.URLEncoder;

/**
 * 
 * 修改密码请求执行类
 * 
 */
final class ChangePasswordRequest extends RegisterRequest {

	ChangePasswordRequest(SdkFacade client, String url_) {
		super(client, url_);
	}

	/**
	 * 替换错误码
	 */
	@Override
	protected final int mapErrorCode(int remoteCode) {
		// 1405 is both the starting value and the default. 100303 becomes 1406 and 100402 becomes
		// 1407. 1001, 1002 and 100906 pass through unchanged, so 100402 gives 1407 while 100906
		// stays 100906.
		int code = 1405;
		switch (remoteCode) {
		case 0:
			code = 0;
			break;
		case 100303:
			code = 1406;
			break;
		case 100402:
			code = 1407;
			break;
		case 1001:
		case 1002:
		case 100906:
			code = remoteCode;
			break;
		default:
			code = 1405;
			break;
		}
		return code;
	}

	/**
	 * 
	 * 重载请求参数
	 */
	@Override
	protected final String buildBody(RequestParams rp) {
		KSUserEntity user = (KSUserEntity) rp.getEntity();
		String phoneNumber = user.getTelephone();
		String password = user.getPassword();
		try {
			password = URLEncoder.encode(password, "UTF-8");
		} catch (Exception e) {
			// use default password value
		}
		String validateCode = user.getDynamicCode();

		StringBuffer body = new StringBuffer();
		body.append("request_token=").append(user.getRequestToken());
		body.append("&method=change_passwd");
		// islogin is always false in this body, whatever the entity holds.
		body.append("&islogin=false");
		// The telephone goes in as the user name without URL encoding; only the password is
		// encoded, and if encoding throws the raw password is sent.
		body.append("&username=").append(phoneNumber);
		body.append("&password=").append(password);
		body.append("&validatecode=").append(validateCode);
		return body.toString();
	}

}
