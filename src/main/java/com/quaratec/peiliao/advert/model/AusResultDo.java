/*
 * Holds the silent-install response's single untyped field, resut, exactly as returned.
 */
package com.quaratec.peiliao.advert.model;

/**
 * 静默安装接口的返回
 */
public class AusResultDo {

    private Object resut;

    public Object getResut() {
        return resut;
    }

    public void setResut(Object resut) {
        this.resut = resut;
    }
}
