/*
 * Base type for the login-side requests, with factories that pair each concrete subclass with its
 * endpoint string, which is prefixed with its HTTP method.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.api.UserRequest;
import com.telvovex.sdk.core.SdkFacade;

public class LoginRequest extends UserRequest {

	public LoginRequest(SdkFacade client, String url) {
		super(client, url);
	}

	/**
	 * 创建 获取Accesstoken请求
	 */
	public static LoginRequest createAccessTokenRequest(SdkFacade client) {
		return new AccessTokenRequest(client,
				"GET:https://passport.vendor.example:443/sso/o2/accesstoken");
	}

	/**
	 * 创建获取用户信息请求
	 */
	public static LoginRequest createUserInfoRequest(SdkFacade client) {
		return new UserInfoRequest(client,
				"GET:https://pay.vendor.example/ws/account/userInfo");
	}

	/**
	 * 创建获取登录初始化请求
	 */
	public static LoginRequest createLoginInitRequest(SdkFacade client) {
		LoginRequest r = new LoginInitRequest(client,
				"POST:https://pay.vendor.example/ws/account/login/init");
		// Of the three factories, only this one turns off the base class encryption before
		// returning the request; the other two keep the default.
		r.disableEncryption();
		return r;
	}

}
