package com.telvovex.sdk.common.listener;

import com.nox.client.entity.KSAppEntity;

/**
 * 
 * 初始化
 * 
 */
public abstract interface OnInitListener extends NoxEventListener<KSAppEntity>
{
}
