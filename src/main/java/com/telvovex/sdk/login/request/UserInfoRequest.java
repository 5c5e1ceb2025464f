/*
 * Builds the body that fetches account details using the entity's access token and uid, and maps
 * its result codes.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 获取用户信息请求执行类
 * 
 */
final class UserInfoRequest extends LoginRequest {

	UserInfoRequest(SdkFacade client, String url_) {
		super(client, url_);
	}

	/**
	 * 替换错误码
	 */
	@Override
	protected final int mapErrorCode(int remoteCode) {
		// 0 maps to 0, 100401 to 1114, and 1001 and 1002 pass through; anything else, e.g. 100906,
		// becomes 1112.
		switch (remoteCode) {
		case 0:
			return 0;
		case 100401:
			return 1114;
		case 1001:
		case 1002:
			return remoteCode;
		default:
			return 1112;
		}
	}

	/**
	 * 重载请求参数
	 */
	@Override
	protected final String buildBody(RequestParams rp) {
		// No request token is sent here. If the entity is missing, the swallowed exception leaves
		// an empty or partial body.
		StringBuffer body = new StringBuffer();
		try {
			KSUserEntity user = (KSUserEntity) rp.getEntity();
			body.append("access_token=").append(user.getAccessToken());
			body.append("&uid=").append(user.getUid());
		} catch (Exception e) {
		}
		return body.toString();
	}
}
