package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 绑定手机
 * 
 */
public abstract interface OnBindTelListener extends NoxEventListener<KSUserEntity>
{
}
