package com.quaratec.peiliao.net.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Outcome of one request. parseNetworkResponse runs off the main thread; every other method runs on
 * the main thread, in the order onBefore, inProgress, onResponse or onError, onAfter.
 */
public abstract class Callback<T> {

	/**
	 * Not called when the request could not be built.
	 */
	public void onBefore(Request request) {
	}

	/**
	 * Runs after onResponse and after onError alike.
	 */
	public void onAfter() {
	}

	/**
	 * Progress from 0 to 1, for the callbacks that read the body in steps.
	 */
	public void inProgress(float progress) {
	}

	/**
	 * Runs on OkHttp's worker thread, so it must not touch views. Any exception it throws goes to
	 * onError.
	 */
	public abstract T parseNetworkResponse(Response response) throws Exception;

	/**
	 * request is null when building the request failed. e may also come from a cancelled call.
	 */
	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(T response);
}
