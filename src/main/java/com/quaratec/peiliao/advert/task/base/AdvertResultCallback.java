package com.quaratec.peiliao.advert.task.base;

import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.net.okhttp.callback.Callback;
import com.quaratec.peiliao.util.JsonUtil;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Parses the body as the advert server's ADResultDo envelope; a body that is not one reaches
 * onError, so onResponse never gets null.
 */
public abstract class AdvertResultCallback extends Callback<ADResultDo> {
	@Override
	public ADResultDo parseNetworkResponse(Response response) throws Exception {
		// The body can be read only once, so it is kept for the exception message.
		String body = response.body().string();
		ADResultDo result = JsonUtil.Json2T(body, ADResultDo.class);
		if (result == null) {
			// The raw body text becomes the error message.
			throw new IOException(body);
		}
		return result;
	}
}
