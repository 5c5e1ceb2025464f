/*
 * Builds the form body for the access-token request from the entity's request token, user name and
 * password, and maps the server's result codes to local ones.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSUserEntity;

import java.net.URLEncoder;

/**
 * 
 * 获取用户access token请求执行类
 * 
 */
final class AccessTokenRequest extends LoginRequest {

	AccessTokenRequest(SdkFacade client, String url_) {
		super(client, url_);
	}

	/**
	 * 替换错误码
	 */
	@Override
	protected final int mapErrorCode(int remoteCode) {
		// 0 maps to 0; 1001 and 1002 pass through unchanged; 100203, 100301 and 100906 are
		// translated, so 100203 becomes 1113; any other code, e.g. 100500, becomes 1112.
		switch (remoteCode) {
		case 0:
			return 0;
		case 100203:
			return 1113;
		case 100301:
			return 1115;
		case 1001:
		case 1002:
			return remoteCode;
		case 100906:
			return 1117;
		default: 
			return 1112;
		}
	}

	/**
	 * 重载请求参数
	 */
	@Override
	protected final String buildBody(RequestParams rp) {
		StringBuffer body = new StringBuffer();
		// Any exception, such as a missing entity or user name, is swallowed, and the body holds
		// only what was appended before it, possibly an empty string.
		try {
			KSUserEntity user = (KSUserEntity) rp.getEntity();
			String pass = user.getPassword();
			try {
				pass = URLEncoder.encode(pass, "UTF-8");
			} catch (Exception e) {
				// use default password value
			}
			body.append("request_token=").append(user.getRequestToken());
			if (user != null) {
				// The user name is URL-encoded as UTF-8 here, like the password above, while the
				// request token is appended as is.
				body.append("&username=").append(URLEncoder.encode(user.getUserName(), "UTF-8"));
				body.append("&password=").append(pass);
			}
		} catch (Exception e) {
		}
		return body.toString();
	}
}
