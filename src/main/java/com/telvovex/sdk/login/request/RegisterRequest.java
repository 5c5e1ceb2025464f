/*
 * Base type for the registration-side requests. All five factories point their subclass at the
 * same register endpoint with GET; the subclasses differ in the method value their bodies carry
 * and in how they map result codes.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.common.api.UserRequest;
import com.telvovex.sdk.core.SdkFacade;

public class RegisterRequest extends UserRequest {

	public RegisterRequest(SdkFacade client, String url) {
		super(client, url);
	}

	/**
	 * 创建 验证用户名请求
	 * 
	 */
	public static RegisterRequest createValidateIdRequest(SdkFacade client) {
		// The URL is the same for all five requests, so the server can only tell them apart by the
		// method field in the body: validate_id, send_validatecode, register_user, change_passwd
		// or bind_mobile.
		return new ValidateIdRequest(client,
				"GET:https://passport.vendor.example:443/sso/o2/register");
	}

	/**
	 * 创建 发送手机验证码请求
	 */
	public static RegisterRequest createSendValidateCodeRequest(SdkFacade client) {
		return new SendValidateCodeRequest(client,
				"GET:https://passport.vendor.example:443/sso/o2/register");
	}

	/**
	 * 创建注册用户请求
	 */
	public static RegisterRequest createRegisterUserRequest(SdkFacade client) {
		return new RegisterUserRequest(client,
				"GET:https://passport.vendor.example:443/sso/o2/register");
	}

	/**
	 * 创建 修改密码请求
	 */
	public static RegisterRequest createChangePasswordRequest(SdkFacade client) {
		return new ChangePasswordRequest(client,
				"GET:https://passport.vendor.example:443/sso/o2/register");
	}

	/**
	 * 创建 绑定手机请求
	 */
	public static RegisterRequest createBindMobileRequest(SdkFacade client) {
		return new BindMobileRequest(client,
				"GET:https://passport.vendor.example:443/sso/o2/register");
	}

}
