/*
 * Row of the TxLocation table, mapped by the app's @Table annotation; for example a province with
 * lid 12 has fid 0, and each of its cities has fid 12.
 */
package com.quaratec.peiliao.model;

import com.quaratec.peiliao.dao.orm.annotation.Table;

/**
 * 省市数据, fid为0是省, 否则为上级的lid
 */
@Table("TxLocation")
public class TxLocationDo {

    private int lid;

    private String name;

    private int fid;

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
