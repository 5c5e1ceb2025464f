package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSDealLogEntity;

/**
 * 
 * 交易列表
 * 
 */
public abstract interface OnDealListListener extends NoxEventListener<KSDealLogEntity>
{
	/**
	 * 结束
	 */
	@Override
	void finish(NoxEvent<KSDealLogEntity> event);
}
