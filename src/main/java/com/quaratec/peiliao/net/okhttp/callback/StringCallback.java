package com.quaratec.peiliao.net.okhttp.callback;

import com.squareup.okhttp.Response;

/**
 * Hands on the response body as text.
 */
public abstract class StringCallback extends Callback<String> {
	@Override
	public String parseNetworkResponse(Response response) throws Exception {
		// Reads the whole body into memory. Large downloads belong in FileCallBack.
		return response.body().string();
	}
}
