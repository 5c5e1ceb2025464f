package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.utils.SystemInfoUtils;
import com.nox.client.entity.KSBodyEntity;
import com.nox.client.entity.KSDeviceEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * 登录初始化请求执行类
 */
final class LoginInitRequest extends LoginRequest {

	LoginInitRequest(SdkFacade client, String url_) {
		super(client, url_);
	}

	/**
	 * 重载请求参数
	 */

	@Override
	protected final String buildBody(RequestParams rp) {
		// The body is JSON of app info, device info, version "1.0" and the facade user's uid and
		// access token. The request entity is never read.
		KSDeviceEntity device = SystemInfoUtils
				.getDeviceEntity(app.getContext());
		KSBodyEntity body = new KSBodyEntity();
		body.setApp(app.copyAppInfo());
		body.setDevice(device);
		body.setVersion("1.0");

		KSUserEntity account = new KSUserEntity();
		// app.getUser() must not be null here, or building the body throws.
		KSUserEntity user = app.getUser();
		account.setUid(user.getUid());
		account.setAccessToken(user.getAccessToken());
		body.setUser(account);
		return UiUtils.toJson(body);
	}

}
