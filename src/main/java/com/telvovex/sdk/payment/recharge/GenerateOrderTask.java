/*
 * Request for generating a recharge order: it posts a recharge entity and returns recharge
 * entities, with the HTTP method and address given as one "POST:"-prefixed string.
 */
package com.telvovex.sdk.payment.recharge;

import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.common.api.ApiRequest;
import com.nox.client.entity.KSRechargeEntity;

/**
 * 
 * 生成充值订单，请求类。
 * 
 */
public final class GenerateOrderTask extends ApiRequest<KSRechargeEntity, KSRechargeEntity>
{
	public GenerateOrderTask(SdkFacade sdkFacade)
	{
		super(sdkFacade, "POST:https://pay.vendor.example/ws/recharge/generateOrder");
	}
}
