package com.telvovex.sdk.common.listener;

import java.util.List;

/**
 * 
 * 回调结果：状态码、提示信息、结果对象（或列表）
 * 
 */
public class NoxEvent<T> {

	private int status;
	private String message;
	private T object;
	private List<T> entities;

	public NoxEvent() {
	}

	public NoxEvent(int status) {
		this.status = status;
	}

	public NoxEvent(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCode(int status) {
		setStatus(status);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public void setData(T object) {
		setObject(object);
	}

	public void setEntity(T object) {
		setObject(object);
	}

	public List<T> getObjectList() {
		return entities;
	}

	public void setEntities(List<T> entities) {
		this.entities = entities;
	}
}
