package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSBalanceEntity;

/**
 * 
 * 余额查询
 * 
 */
public abstract interface OnBalanceListener extends NoxEventListener<KSBalanceEntity>
{
}
