package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 找回密码
 * 
 */
public abstract interface OnFindPasswordListener extends NoxEventListener<KSUserEntity>
{
}
