/*
 * Base for the app's HTTP tasks: a subclass adds parameters with putParam, names its endpoint in
 * getUrl and calls request, which sends a GET or POST through OkHttpUtils and routes the
 * ViewResult to the subclass hooks. At each outcome the subclass hook runs before the optional
 * TaskListener's. The listener's doSuccess gets getEntity(), which is read after doSuccess, so a
 * subclass can fill its entity there.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.net.okhttp.OkHttpUtils;
import com.quaratec.peiliao.net.okhttp.ViewResultCallback;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public abstract class AiaiBaseTask<T> {

	/**
	 * Keys stay for the task's lifetime; putting an existing key again replaces its value.
	 */
	Map<String, String> mParams = new HashMap<>();
	public abstract String getUrl();
	public abstract void doSuccess(ViewResult vr) throws Exception;
	public abstract void doFail(ViewResult vr, String message);
	public abstract void doAfter();
	public abstract void doLogin();
	public abstract T getEntity();
	TaskListener<T> listener;

	public void request(boolean isGet) {
		LogUtil.d(getUrl() + "\n" + getUrl());
		// When offline nothing is sent, and the fail and after hooks of both the subclass and the
		// listener run at once with a fixed disconnected message.
		if (!SystemUtil.isNetworkConnected(AiAiApplication.getInstance())) {
			doFail(null, "网络已断开,请检查你的网络!");
			doAfter();
			if (listener != null) {
				listener.doFail(null, "网络已断开,请检查你的网络!");
				listener.doAfter();
			}
			return;
		}

		(isGet ? OkHttpUtils.get() : OkHttpUtils.post()).url(getUrl())
				.params(mParams)
				.build()
				.execute(new ViewResultCallback() {

					@Override
					public void onError(Request request, final Exception e) {
						String msg = "服务未响应，请稍后再试";
						LogUtil.e("postFail" + e.getMessage());
						// Only exception text containing SocketTimeoutException switches to the
						// timeout message; a ConnectException keeps the default.
						if (e != null && !StringUtil.isBlank(e.toString())) {
							if (e.toString().contains("ConnectException")) {
								msg = "服务未响应，请稍后再试";
							} else if (e.toString().contains("SocketTimeoutException")) {
								msg = "网络请求超时，请检查你的网路!";
							}
						}
						// If the exception message parses as a ViewResult with a non-blank
						// errorMsg, that server text replaces the generic message.
						ViewResult viewResult = JsonUtil.Json2T(e.getMessage(), ViewResult.class);
						if (viewResult != null && !StringUtil.isBlank(viewResult.getErrorMsg())) {
							msg = viewResult.getErrorMsg();
						}
						doFail(viewResult, msg);
						if (listener != null) {
							listener.doFail(viewResult, msg);
						}
					}

					@Override
					public void onResponse(ViewResult vr) {
						try {
							try {
								if (vr.isOk()) {
									// An ok result flagged as login calls doLogin instead, and the
									// listener hears neither success nor failure.
									if (!vr.isLogin()) {
										doSuccess(vr);
										if (listener != null) {
											listener.doSuccess(getEntity());
										}
									} else {
										doLogin();
									}
								} else {
									String msg = "未知错误";
									if (!StringUtil.isBlank(vr.getErrorMsg())) {
										msg = vr.getErrorMsg();
									}
									doFail(vr, msg);
									if (listener != null) {
										listener.doFail(vr, msg);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Throwable e) {
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						doAfter();
						if (listener != null) {
							listener.doAfter();
						}
					}
				});
	}

	public void putParam(String key, String value) {
		this.mParams.put(key, value);
	}

	public void putParam(Map<String, String> params) {
		this.mParams.putAll(params);
	}
	
	public Map<String, String> getParam() {
		return mParams;
	}

	public void setTaskListener(TaskListener<T> listener) {
		this.listener = listener;
	}

	public interface TaskListener<T> {
		void doSuccess(T t);
		void doFail(ViewResult vr, String message);
		void doAfter();
	}
}
