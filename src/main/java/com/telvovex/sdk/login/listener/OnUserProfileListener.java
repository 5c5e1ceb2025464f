package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 用户信息
 * 
 */
public abstract interface OnUserProfileListener extends NoxEventListener<KSUserEntity>
{
}
