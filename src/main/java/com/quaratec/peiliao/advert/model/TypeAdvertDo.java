/*
 * Groups adverts under one integer type. The list is stored and returned as given, so it is null
 * until set.
 */
package com.quaratec.peiliao.advert.model;

import java.util.List;

/**
 * 一类广告, type见AdvertEnum
 */
public class TypeAdvertDo {

    private int type;

    private List<AdvertDo> adverts;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<AdvertDo> getAdverts() {
        return adverts;
    }

    public void setAdverts(List<AdvertDo> adverts) {
        this.adverts = adverts;
    }
}
