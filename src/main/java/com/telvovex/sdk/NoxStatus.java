/*
 * Integer status codes shared by the SDK callbacks and by initState. All four success codes are 0,
 * so a status of 0 matches each of them. STATE_LOGIN_NOT_INIT and STATE_INIT_NO_INIT are both
 * 1003, so that value cannot tell them apart. initState is set to 1001 or to values from 1003 to
 * 1006.
 */
package com.telvovex.sdk;

public class NoxStatus {
	public static final int STATE_LOGIN_SUCCESS = 0;
	public static final int STATE_LOGOUT_SUCCESS = 0;
	public static final int STATE_PROFILE_SUCCESS = 0;
	public static final int STATE_CONSUME_SUCCESS = 0;

	/**
	 * 网络异常
	 */
	public static final int STATE_NETWORK_ERROR = 1001;
	/**
	 * 请求超时
	 */
	public static final int STATE_REQUEST_TIMEOUT = 1002;

	/**
	 * 游戏初始化未调用
	 */
	public static final int STATE_INIT_NO_INIT = 1003;
	/**
	 * 初始化中
	 */
	public static final int STATE_INIT_INITING = 1004;
	/**
	 * 初始化完成
	 */
	public static final int STATE_INIT_SUCCESS = 1005;
	/**
	 * 初始化失败
	 */
	public static final int STATE_INIT_FAILED = 1006;

	/**
	 * 登陆未调用初始化接口
	 */
	public static final int STATE_LOGIN_NOT_INIT = 1003;

	/**
	 * 登陆取消
	 */
	public static final int STATE_LOGIN_CANCEL = 1116;
	/**
	 * 退出登陆失败
	 */
	public static final int STATE_LOGOUT_ERROR = 1202;

	/**
     * 消费失败
     */
    public static final int STATE_CONSUME_FAILED = 1503;
	/**
	 * 用户信息获取错误
	 */
	public static final int STATE_PROFILE_ERROR = 1131;
	/**
	 * 消费取消
	 */
	public static final int STATE_CONSUME_CANCEL = 1509;

	/**
	 * 消费金额有误
	 */
	public static final int STATE_CONSUME_INVALIDMONEY = 1510;
}
