package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSRechargeEntity;

/**
 * 
 * 充值异步响应：
 * 1、调用渠道支付;
 * 2、返回渠道支付结果。
 * 
 */
public abstract interface OnRechargeListener extends NoxEventListener<KSRechargeEntity>
{
}
