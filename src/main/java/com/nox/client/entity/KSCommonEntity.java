package com.nox.client.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 通用键值实体
 */
public class KSCommonEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private Map<String, String> params = new HashMap<String, String>();

	public String getParams(String key) {
		return params.get(key);
	}

	public void setParams(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Made of the parameters in key order (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		return "KSCommonEntity [params=" + new TreeMap<String, String>(params) + "]";
	}
}
