package com.telvovex.sdk.common.listener;

/**
 * 
 * SDK异步回调
 * 
 */
public abstract interface NoxEventListener<T>
{
	/**
	 * 结束
	 */
	void finish(NoxEvent<T> event);
}
