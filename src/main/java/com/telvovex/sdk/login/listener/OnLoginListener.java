package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 登录
 * 
 */
public abstract interface OnLoginListener extends NoxEventListener<KSUserEntity>
{
}
