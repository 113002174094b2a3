/*
 * Envelope returned by the advert server: ok signals success, tips carries a message, and data
 * carries the payload, left untyped so callers convert it themselves.
 */
package com.quaratec.peiliao.advert.model;

/**
 * 广告服务器的返回, data的toString()仍是JSON
 */
public class ADResultDo {

    private boolean ok;

    private String tips;

    private Object data;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
