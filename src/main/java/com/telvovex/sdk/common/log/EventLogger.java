package com.telvovex.sdk.common.log;

import com.telvovex.sdk.common.api.LogPointRequest;
import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSLogEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * 打点日志：每个事件码发一次 LogPointRequest（POST /ws/log/point），结果忽略
 */
public final class EventLogger implements EntityListener<KSLogEntity> {

	private static EventLogger instance;
	private SdkFacade facade;

	private EventLogger(SdkFacade facade) {
		this.facade = facade;
	}

	public static synchronized EventLogger getInstance(SdkFacade facade) {
		if (instance == null) {
			instance = new EventLogger(facade);
		}
		return instance;
	}

	public static EventLogger create(SdkFacade facade) {
		return getInstance(facade);
	}

	/**
	 * The instance made by init, or null before it.
	 */
	public static synchronized EventLogger getInstance() {
		return instance;
	}

	public final void log(String code) {
		log(code, null);
	}

	public final void logEvent(String code) {
		log(code);
	}

	public final void record(String code) {
		log(code);
	}

	/**
	 * The event carries the signed-in uid, if any, and the time it happened.
	 */
	public final void log(String code, String message) {
		KSLogEntity entity = new KSLogEntity();
		entity.setCode(code);
		entity.setMessage(message);
		entity.setTime(System.currentTimeMillis());
		KSUserEntity user = facade.getUser();
		if (user != null) {
			entity.setUid(user.getUid());
		}
		LogPointRequest request = new LogPointRequest(facade);
		request.setListener(this);
		RequestParams params = new RequestParams();
		params.setEntity(entity);
		request.execute(params);
	}

	@Override
	public final void addListener(ListResponse<KSLogEntity> response) {
	}

	@Override
	public final void removeListener(ListResponse<KSLogEntity> response) {
	}
}
