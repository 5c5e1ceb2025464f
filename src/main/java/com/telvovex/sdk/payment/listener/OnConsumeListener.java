package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSConsumeEntity;

/**
 * 
 * 消费
 * 
 */
public abstract interface OnConsumeListener extends NoxEventListener<KSConsumeEntity>
{
}
