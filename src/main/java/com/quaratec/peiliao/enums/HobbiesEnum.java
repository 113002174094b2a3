/*
 * Eighteen selectable hobbies, each with a pos from 1 to 18 used as a bit index. A user's hobbies
 * are stored as one long mask, whose highest bit used is 1<<18 = 262144. getHobbiesNumber packs a
 * list of positions into the mask, getHobbiesList and getHobbiesString unpack it, and getHobbies
 * lists every option as SelectModel entries for a picker.
 */
package com.quaratec.peiliao.enums;

import com.quaratec.peiliao.model.SelectModel;

import java.util.ArrayList;
import java.util.List;

public enum HobbiesEnum {
    HOBBIES_1(1,"K歌"),
    HOBBIES_2(2,"数码"),
    HOBBIES_3(3,"健身"),
    HOBBIES_4(4,"玩乐器"),
    HOBBIES_5(5,"看电影"),
    HOBBIES_6(6,"玩游戏"),
    HOBBIES_7(7,"读书"),
    HOBBIES_8(8,"旅游"),
    HOBBIES_9(9,"逛街"),
    HOBBIES_10(10,"摄影"),
    HOBBIES_11(11,"泡吧"),
    HOBBIES_12(12,"烹饪"),
    HOBBIES_13(13,"跳舞"),
    HOBBIES_14(14,"养宠物"),
    HOBBIES_15(15,"养花草"),
    HOBBIES_16(16,"品美食"),
    HOBBIES_17(17,"麻将棋牌"),
    HOBBIES_18(18,"篮球足球"),;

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

    HobbiesEnum(int pos, String detail) {
        this.pos = pos;
        this.detail = detail;
    }
    /**
     * Returns a new list on each call, one SelectModel per constant in declaration order, carrying
     * that constant's pos and detail.
     */
    public static List<SelectModel> getHobbies(){
        HobbiesEnum[] items = HobbiesEnum.values();
        List<SelectModel> list = new ArrayList<>();
        for(HobbiesEnum item:items){
            SelectModel model = new SelectModel();
            model.setDetail(item.getDetail());
            model.setPos(item.getPos());
            list.add(model);
        }
        return list;
    }
    /**
     * Walks the constants in order and appends "、" plus the detail for each set bit, then drops
     * the leading separator with substring(1). A mask of 36 (bits 2 and 5) gives HOBBIES_2's
     * detail, the separator, then HOBBIES_5's detail; 0 gives "".
     */
    public static String getHobbiesString(long hobbies){
        HobbiesEnum[] items = HobbiesEnum.values();
        String hobbiesStr ="";
        for(HobbiesEnum item:items){
            int pos = item.getPos();
            long bit = hobbies & (1<<pos);
            if(bit>0){
                hobbiesStr+="、"+item.getDetail();
            }
        }
        if(hobbiesStr.length()>0){
            hobbiesStr = hobbiesStr.substring(1);
        }
        return hobbiesStr;
    }
    /**
     * ORs 1<<p into the result for each position. A null or empty list returns 0. For example, [2,
     * 5] gives 4 | 32 = 36, and [18] gives 262144.
     */
    public static long getHobbiesNumber(List<Integer> hobbies){
        long retNum = 0;
        if(hobbies!=null&&hobbies.size()>0) {
            for (Integer integer : hobbies) {
                retNum |= 1 << integer;
            }
        }
        return retNum;
    }
    /**
     * Inverse of getHobbiesNumber for positions 1 to 18: 36 yields [2, 5]. Bit 0 and bits above 18
     * match no constant and are skipped.
     */
    public static List<Integer> getHobbiesList(long hobbies){
        HobbiesEnum[] items = HobbiesEnum.values();
        List<Integer> retList = new ArrayList<Integer>();
        for(HobbiesEnum item:items){
            int pos = item.getPos();
            long bit = hobbies & (1<<pos);
            if(bit>0){
                retList.add(pos);
            }
        }
        return retList;
    }


}
