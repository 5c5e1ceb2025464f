package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSUserEntity;

/**
 * 
 * 发送手机验证码
 * 
 */
public abstract interface OnPhonePswdListener extends NoxEventListener<KSUserEntity>
{
}
