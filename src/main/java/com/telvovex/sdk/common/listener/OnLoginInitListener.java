package com.telvovex.sdk.common.listener;

import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 登录模块初始化（获取request token）
 * 
 */
public abstract interface OnLoginInitListener extends NoxEventListener<KSUserEntity>
{
}
