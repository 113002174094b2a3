/*
 * Abstract fluent builder for an HTTP request: subclasses collect the url, a tag, headers and
 * params into the protected fields, return the builder from each setter so calls chain, and
 * build() turns them into a RequestCall.
 */
package com.quaratec.peiliao.net.okhttp.builder;

import com.quaratec.peiliao.net.okhttp.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public abstract OkHttpRequestBuilder url(String url);

    public abstract OkHttpRequestBuilder tag(Object tag);

    public abstract OkHttpRequestBuilder params(Map<String, String> params);

    public abstract OkHttpRequestBuilder addHeader(String key, String val);

    public abstract OkHttpRequestBuilder addParams(String key, String val);

    public abstract RequestCall build();

    public abstract OkHttpRequestBuilder headers(Map<String, String> headers);
}
