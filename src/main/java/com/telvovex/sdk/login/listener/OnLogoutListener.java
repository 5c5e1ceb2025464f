package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 注销
 * 
 */
public abstract interface OnLogoutListener extends NoxEventListener<KSUserEntity>
{
}
