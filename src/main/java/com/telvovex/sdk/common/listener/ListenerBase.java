package com.telvovex.sdk.common.listener;

/**
 * 
 * 监听器持有者基类：把结果交给已登记的监听器（未登记则忽略）
 * 
 */
public abstract class ListenerBase {

	protected <T> void dispatch(NoxEventListener<T> listener, NoxEvent<T> event) {
		if (listener != null) {
			listener.finish(event);
		}
	}

	protected <T> void notifyListener(NoxEventListener<T> listener, NoxEvent<T> event) {
		dispatch(listener, event);
	}
}
