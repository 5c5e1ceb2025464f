/*
 * Entry point for the account flows. Each public method builds a new request from the LoginRequest
 * or RegisterRequest factories and hands it, with the caller's entity and listener, to the
 * inherited execute. Because a new request object is built on every call, nothing carries over
 * between calls except the client inherited from the base class. Each method depends on different
 * entity fields, because each request body reads its own set.
 */
package com.telvovex.sdk.login.service;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.request.BaseRequest;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.login.request.LoginRequest;
import com.telvovex.sdk.login.request.RegisterRequest;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 登录及注册请求执行类
 * 
 */
public final class LoginRequester extends BaseRequest {

	public LoginRequester(SdkFacade client) {
		super(client);
	}

	/**
	 * 验证用户名是否存在
	 * 
	 * KSUserEntity requestToken, telephone.
	 * 
	 */
	public final void validateId(KSUserEntity account,
			EntityListener<KSUserEntity> listener) {
		// The body reads only requestToken and telephone, and this request passes server result
		// codes through unmapped.
		RegisterRequest request = RegisterRequest.createValidateIdRequest(client);
		execute(request, account, listener);
	}

	/**
	 * 发送手机验证码
	 * 
	 * KSUserEntity requestToken, telephone.
	 * 
	 */
	public final void sendValidateCode(KSUserEntity account, EntityListener<KSUserEntity> listener) {
		RegisterRequest request = RegisterRequest.createSendValidateCodeRequest(client);
		// The body reads requestToken and telephone; every code except 0 and 100904 is mapped to
		// 1451.
		execute(request, account, listener);
	}

	/**
	 * 注册用户
	 * 
	 * KSUserEntity requestToken, telephone, password, dynamicCode.
	 * 
	 */
	public final void registerUser(KSUserEntity account, EntityListener<KSUserEntity> listener) {
		RegisterRequest request = RegisterRequest.createRegisterUserRequest(client);
		// The telephone becomes the user name, and the password is URL-encoded before it is sent.
		execute(request, account, listener);
	}

	/**
	 * 修改用户密码
	 * 
	 * KSUserEntity requestToken, telephone, password, dynamicCode.
	 * 
	 */
	public final void changePassword(KSUserEntity account, EntityListener<KSUserEntity> listener) {
		RegisterRequest request = RegisterRequest.createChangePasswordRequest(client);
		// Reads the same four entity fields as registerUser, but sends method change_passwd and
		// maps codes differently.
		execute(request, account, listener);
	}

	/**
	 * 获取accesstoken
	 * 
	 * KSUserEntity requestToken, username, password.
	 * 
	 */
	public final void accessToken(KSUserEntity account, EntityListener<KSUserEntity> listener) {
		// The body reads requestToken, userName and password, and URL-encodes the user name and
		// password.
		LoginRequest req = LoginRequest.createAccessTokenRequest(client);
		execute(req, account, listener);
	}

	/**
	 * 登录初始化
	 */
	public final void login(KSUserEntity account, EntityListener<KSUserEntity> listener) {
		LoginRequest req = LoginRequest.createLoginInitRequest(client);
		// The login-init body ignores the fields of this entity; it is built from the facade's app
		// info, the device info and the facade's current user's uid and access token, and it is
		// sent without encryption.
		execute(req, account, listener);
	}

	/**
	 * 获取用户信息
	 * 
	 * KSUserEntity accessToken, uid.
	 * 
	 */
	public final void requestUserInfo(KSUserEntity account, EntityListener<KSUserEntity> listener) {
		LoginRequest req = LoginRequest.createUserInfoRequest(client);
		// The body sends the entity's accessToken and uid, with no request token.
		execute(req, account, listener);
	}

	/**
	 * 绑定手机
	 */
	public final void bindMobile(KSUserEntity account, EntityListener<KSUserEntity> listener) {
		RegisterRequest req = RegisterRequest.createBindMobileRequest(client);
		// The body reads requestToken, accessToken, uid, dynamicCode and telephone, none of them
		// URL-encoded.
		execute(req, account, listener);
	}

}
