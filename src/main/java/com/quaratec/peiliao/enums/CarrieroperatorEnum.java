/*
 * Assigns the ids 0 to 2 to three constants, each with a public display name. getTypeById scans
 * all the constants and returns null for an unknown id.
 */
package com.quaratec.peiliao.enums;

public enum CarrieroperatorEnum {
    LIANTONG(0,"联通"),YIDONG(1,"移动"),DIANXIN(2,"电信");

    public int id;
    public String name;

    CarrieroperatorEnum(int id,String name){
        this.id = id;
        this.name = name;
    }

    public static CarrieroperatorEnum getTypeById(int id){
        CarrieroperatorEnum[] items = CarrieroperatorEnum.values();
        for(CarrieroperatorEnum type:items){
            if(id == type.id){
                return type;
            }
        }
        return null;
    }
}
