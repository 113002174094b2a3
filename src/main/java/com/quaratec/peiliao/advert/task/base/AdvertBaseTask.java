/*
 * Runs one advert HTTP request and reports its outcome twice: first to the abstract hooks a
 * subclass implements, then to an optional TaskListener. request checks connectivity, sends
 * mParams by GET or POST to getUrl, and routes the parsed ADResultDo to doSuccess or doFail. In
 * doSuccess a subclass stores its result, so getEntity can hand that result to the listener
 * afterwards. doAfter runs after success or failure, from onAfter when online or directly when
 * offline.
 */
package com.quaratec.peiliao.advert.task.base;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.net.okhttp.OkHttpUtils;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public abstract class AdvertBaseTask<T> {

    /**
     * Parameters sent with every request. Nothing here clears them, so values put before one
     * request are sent again with the next, and a repeated key keeps only its last value.
     */
    Map<String, String> mParams = new HashMap<String, String>();
    /**
     * Optional, since each callback checks it for null. A task without a listener only runs its
     * own hooks.
     */
    TaskListener<T> listener;

    public void request(boolean isGetRequest) {
        LogUtil.d(getUrl() + "\n" + getUrl());
        // When offline no request is made: the hooks and the listener get a null response and the
        // offline message, then doAfter at once. Otherwise the request is sent and the callback
        // below decides the outcome.
        if (!SystemUtil.isNetworkConnected(AiAiApplication.getInstance())) {
            doFail(null, "网络已断开,请检查你的网络!");
            doAfter();
            if (listener != null) {
                listener.doFail(null, "网络已断开,请检查你的网络!");
                listener.doAfter();
            }

        } else {
            (isGetRequest ? OkHttpUtils.get() : OkHttpUtils.post()).url(getUrl()).params(mParams).build().execute(new AdvertResultCallback() {
                @Override
                public void onError(Request request, Exception e) {


                    // The tip starts as the generic message and is narrowed by the exception class
                    // name found in the exception text. It is then replaced by the tips of an
                    // ADResultDo parsed from the exception message, if that parses and its tips
                    // are not blank.
                    String tips = "服务未响应，请稍后再试";
                    LogUtil.e("postFail" + e.getMessage());
                    if (e != null && !StringUtil.isBlank(e.toString())) {
                        if (e.toString().contains("ConnectException")) {
                            tips = "服务未响应，请稍后再试";
                        } else if (e.toString().contains("SocketTimeoutException")) {
                            tips = "网络请求超时，请检查你的网路!";
                        }
                    }


                    // failResult is null unless the message parses as ADResultDo JSON, so doFail
                    // can get a null response here, just as when offline.
                    ADResultDo failResult = JsonUtil.Json2T(e.getMessage(), ADResultDo.class);
                    if (failResult != null && !StringUtil.isBlank(failResult.getTips())) {
                        tips = failResult.getTips();
                    }

                    //获取失败后一定要回调
                    doFail(failResult, tips);
                    if (listener != null) {
                        listener.doFail(failResult, tips);
                    }
                }

                @Override
                public void onResponse(ADResultDo response) {
                    // Exceptions from doSuccess or the listener are reported as a failure, and any
                    // from doFail are caught here, so onAfter still runs.
                    try {
                        try {

                            // Only an ok response reaches doSuccess. The listener's entity is read
                            // after doSuccess returns, so getEntity must return what doSuccess
                            // stored.
                            if (response.isOk()) {

                                doSuccess(response);
                                if (listener != null) {
                                    listener.doSuccess(getEntity());
                                }
                            } else {
                                // A response that is not ok fails with its own tips, or with this
                                // generic text when those are blank.
                                String tips = "未知错误";
                                if (!StringUtil.isBlank(response.getTips()))
                                    tips = response.getTips();
                                doFail(response, tips);
                                if (listener != null) {
                                    listener.doFail(response, tips);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A result the subclass could not take still ends as a failure.
                            doFail(response, "未知错误");
                            if (listener != null) {
                                listener.doFail(response, "未知错误");
                            }
                        }

                    } catch (Throwable e) {

                    }
                }

                @Override
                public void onAfter() {
                    // For online requests doAfter runs only here, hook first and listener second,
                    // in the same order as the other callbacks.
                    super.onAfter();
                    doAfter();
                    if (listener != null) {
                        listener.doAfter();
                    }
                }
            });
        }
    }

    public abstract void doAfter();

    public abstract void doFail(ADResultDo response, String msg);

    /**
     * Called only after doSuccess has returned, to supply the listener's success value.
     */
    public abstract T getEntity();

    public abstract String getUrl();

    public abstract void doLogin();

    public abstract void doSuccess(ADResultDo response) throws Exception;


    public void putParam(String key, String content) {
        mParams.put(key, content);
    }

    public void putParam(Map<String, String> param) {
        mParams.putAll(param);
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter what the next request
     * sends.
     */
    public Map<String, String> getParam() {
        return mParams;
    }

    public void setTaskListener(TaskListener<T> l) {
        this.listener = l;
    }

    /**
     * The callbacks mirror the abstract hooks, but on success they receive the typed entity
     * instead of the raw response.
     */
    public interface TaskListener<T> {
        void doSuccess(T t);

        void doFail(ADResultDo response, String msg);

        void doAfter();
    }

}
