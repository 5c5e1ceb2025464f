/*
 * Request for the status of a recharge order: a POST to the recharge query endpoint whose reply is
 * parsed as KSRechargeEntity.
 */
package com.telvovex.sdk.payment.task;

import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.common.api.ApiRequest;
import com.nox.client.entity.KSRechargeEntity;

/**
 * 
 * 查询充值订单状态，请求类。
 * 
 */
public final class OrderQueryTask extends ApiRequest<KSRechargeEntity, KSRechargeEntity>
{
	public OrderQueryTask(SdkFacade sdkFacade)
	{
		super(sdkFacade, "POST:https://pay.vendor.example/ws/recharge/query");
	}
}
