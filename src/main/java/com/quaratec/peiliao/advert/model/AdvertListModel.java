/*
 * JSON target for the advert config response: a list of per-type advert entries, which AdTask
 * caches as JSON.
 */
package com.quaratec.peiliao.advert.model;

import java.util.List;

public class AdvertListModel {
    private List<TypeAdvertDo> typeAdverts;

    public List<TypeAdvertDo> getTypeAdverts() {
        return typeAdverts;
    }

    public void setTypeAdverts(List<TypeAdvertDo> typeAdverts) {
        this.typeAdverts = typeAdverts;
    }
}
