package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 注册
 * 
 */
public abstract interface OnRegisterListener extends NoxEventListener<KSUserEntity>
{
}
