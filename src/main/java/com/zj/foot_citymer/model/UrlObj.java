/*
 * Bundles a request's action, method and parameter map, and can present that map as a list.
 */
package com.zj.foot_citymer.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：action、method及参数
 */
public class UrlObj {
	private String action;
	private String method;
	private Map<String, Object> params;

	public UrlObj(String action, String method, Map<String, Object> params) {
		this.action = action;
		this.method = method;
		this.params = params;
	}

	public String getAction() {
		return action;
	}

	public String getMethod() {
		return method;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/** 参数以List封装，每个Map为一个参数对象 */
	public List<Map<String, Object>> getParamsList() {
		// A null map gives null, not an empty list. Otherwise the result is an immutable
		// one-element list around the same map.
		return params == null ? null : Collections.singletonList(params);
	}
}
