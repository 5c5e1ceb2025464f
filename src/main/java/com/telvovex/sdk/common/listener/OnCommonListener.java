package com.telvovex.sdk.common.listener;

import com.nox.client.entity.KSCommonEntity;

/**
 * 
 * 通用信息（游戏下载二维码）
 * 
 */
public abstract interface OnCommonListener extends NoxEventListener<KSCommonEntity>
{
}
