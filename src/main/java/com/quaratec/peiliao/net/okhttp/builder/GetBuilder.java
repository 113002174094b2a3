/*
 * Collects the URL, tag, headers and params for a GET and turns them into a RequestCall. Each
 * setter returns this for chaining. addHeader and addParams create a LinkedHashMap on first use,
 * so insertion order is kept, while params and headers replace the whole map.
 */
package com.quaratec.peiliao.net.okhttp.builder;

import com.quaratec.peiliao.net.okhttp.request.RequestCall;
import com.quaratec.peiliao.net.okhttp.utils.Exceptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET request: the params go into the query string, after any query the URL already has.
 */
public class GetBuilder extends OkHttpRequestBuilder {

	@Override
	public GetBuilder url(String url) {
		this.url = url;
		return this;
	}

	@Override
	public GetBuilder tag(Object tag) {
		this.tag = tag;
		return this;
	}

	@Override
	public GetBuilder params(Map<String, String> params) {
		// Keeps the caller's map itself, so a later addParams writes into that same map.
		this.params = params;
		return this;
	}

	@Override
	public GetBuilder addHeader(String key, String val) {
		if (headers == null) {
			headers = new LinkedHashMap<>();
		}
		headers.put(key, val);
		return this;
	}

	@Override
	public GetBuilder addParams(String key, String val) {
		if (params == null) {
			params = new LinkedHashMap<>();
		}
		params.put(key, val);
		return this;
	}

	@Override
	public GetBuilder headers(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	@Override
	public RequestCall build() {
		if (url == null) {
			Exceptions.illegalArgument("url can not be null.");
		}
		// files is null because a GET sends no body; the URL is parsed and the query built only
		// when the call executes, so a malformed URL fails then.
		return new RequestCall(RequestCall.METHOD_GET, url, tag, headers, params, null);
	}
}
