/*
 * Seven selectable types, each with a pos from 1 to 7 used as a bit index into a long mask.
 * getGirlTypeNumber builds the mask from chosen positions, and getGirlTypeList and
 * getGirlTypeString decode it. getGirlType lists every option for selection, and
 * getRandomGirlTypeString picks one detail with no reference to any mask.
 */
package com.quaratec.peiliao.enums;

import com.quaratec.peiliao.model.SelectModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum GirlTypeEnum {
    TYPE_1(1,"活泼可爱"),
    TYPE_2(2,"性感妩媚"),
    TYPE_3(3,"阳光少女"),
    TYPE_4(4,"贤惠人妻"),
    TYPE_5(5,"高冷御姐"),
    TYPE_6(6,"恬静淑女"),
    TYPE_7(7,"宅女腐女")
    ;

    private int pos;
    private String detail;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    GirlTypeEnum(int pos, String detail) {
        this.pos = pos;
        this.detail = detail;
    }
    /**
     * Builds a fresh list on each call, one SelectModel per constant, in declaration order.
     */
    public static List<SelectModel> getGirlType(){
        GirlTypeEnum[] items = GirlTypeEnum.values();
        List<SelectModel> list = new ArrayList<>();
        for(GirlTypeEnum item:items){
            SelectModel model = new SelectModel();
            model.setDetail(item.getDetail());
            model.setPos(item.getPos());
            list.add(model);
        }
        return list;
    }
    /**
     * Tests bit pos for each constant and joins the matching details with "、", then strips the
     * leading separator. A mask of 6 (bits 1 and 2) yields TYPE_1's detail, the separator, then
     * TYPE_2's detail; 0 yields "".
     */
    public static String getGirlTypeString(long type){
        GirlTypeEnum[] items = GirlTypeEnum.values();
        String typeStr = "";
        for(GirlTypeEnum item:items){
            int pos = item.getPos();
            long bit = type & (1<<pos);
            if(bit>0){
                typeStr+="、"+item.getDetail();
            }
        }
        if(typeStr.length()>0){
            typeStr = typeStr.substring(1);
        }
        return typeStr;
    }
    /**
     * Sets bit p for each listed position; a null or empty list gives 0. For example, [2, 7] gives
     * 4 | 128 = 132, and a repeated position sets the same bit once.
     */
    public static long getGirlTypeNumber(List<Integer> type){
        long retNum = 0;
        if(type!=null&&type.size()>0) {
            for (Integer integer : type) {
                retNum |= 1 << integer;
            }
        }
        return retNum;
    }
    /**
     * Decodes the mask back into positions in enum order: 132 gives [2, 7]. Bits that no constant
     * uses are ignored.
     */
    public static List<Integer> getGirlTypeList(long type){
        GirlTypeEnum[] items = GirlTypeEnum.values();
        List<Integer> retList = new ArrayList<>();
        for (GirlTypeEnum item : items) {
            int pos = item.getPos();
            long bit = type & (1<<pos);
            if(bit>0) {
                retList.add(pos);
            }
        }
        return retList;
    }

    /**
     * Creates a new Random on each call, and nextInt(7) picks one of the seven details with equal
     * chance.
     */
    public static String getRandomGirlTypeString(){
        GirlTypeEnum[] items = GirlTypeEnum.values();
        Random random = new Random();
        int index = random.nextInt(items.length);
        return items[index].getDetail();
    }
}
