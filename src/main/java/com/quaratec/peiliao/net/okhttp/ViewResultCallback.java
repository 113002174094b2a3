package com.quaratec.peiliao.net.okhttp;

import com.quaratec.peiliao.net.okhttp.callback.Callback;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.util.JsonUtil;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Parses the body as the server's ViewResult envelope; a body that is not one reaches onError, so
 * onResponse never gets null.
 */
public abstract class ViewResultCallback extends Callback<ViewResult> {
	@Override
	public ViewResult parseNetworkResponse(Response response) throws Exception {
		// string() consumes the body, so it cannot be read a second time.
		String body = response.body().string();
		ViewResult vr = JsonUtil.Json2T(body, ViewResult.class);
		if (vr == null) {
			// The raw body becomes the message so onError can show what the server actually sent.
			throw new IOException(body);
		}
		return vr;
	}
}
