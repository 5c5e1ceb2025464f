package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.nox.client.entity.KSAppActiveRuleEntity;

/**
 * 
 * 联网激活
 * 
 */
public abstract interface OnActiveRuleListener extends NoxEventListener<KSAppActiveRuleEntity> 
{
	/**
	 * 结束
	 */
	@Override
	void finish(NoxEvent<KSAppActiveRuleEntity> event);
}
