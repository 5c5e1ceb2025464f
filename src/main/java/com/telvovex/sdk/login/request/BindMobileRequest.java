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
		// Only this request maps 100905, which becomes 1142. Here 100303 becomes 1144 and 100402
		// becomes 1143.
		int cmd = 1141;
		switch (remoteCode) {
		case 0:
			cmd = 0;
			break;
		case 100303:
			cmd = 1144;
			break;
		case 100402:
			cmd = 1143;
			break;
		case 100905:
			cmd = 1142;
			break;
		case 1001:
		case 1002:
		case 100906:
			cmd = remoteCode;
			break;
		default:
			cmd = 1141;
			break;
		}
		return cmd;
	}

	/**
	 * 重载请求参数
	 */
	@Override
	protected final String buildBody(RequestParams rp) {
		KSUserEntity user = (KSUserEntity) rp.getEntity();
		String validateCode = user.getDynamicCode();

		StringBuffer str = new StringBuffer();
		// Unlike the other register requests, the number goes in "phone", and access_token plus
		// uid identify the existing account.
		str.append("request_token=").append(user.getRequestToken());
		str.append("&method=bind_mobile");
		str.append("&access_token=").append(user.getAccessToken());
		str.append("&uid=").append(user.getUid());
		str.append("&validatecode=").append(validateCode);
		str.append("&phone=").append(user.getTelephone());
		return str.toString();
	}
}
