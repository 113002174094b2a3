/*
 * Seven selectable options, each with a pos from 1 to 7 that doubles as a bit index. A set of
 * choices is stored as one long bitmask. getFriendPurposeNumber packs a list of positions into the
 * mask, getFriendPurposeList and getFriendPurposeString unpack it, and getFriendPurpose lists
 * every option as SelectModel entries.
 */
package com.quaratec.peiliao.enums;

import com.quaratec.peiliao.model.SelectModel;

import java.util.ArrayList;
import java.util.List;

public enum FriendPurposeEnum {
    PURPOSE_1(1,"长期交往，不再孤独"),
    PURPOSE_2(2,"短期交往，一夜也好"),
    PURPOSE_3(3,"随便什么，让我兴奋就好"),
    PURPOSE_4(4,"想了解妹纸的世界"),
    PURPOSE_5(5,"寻找异性闺蜜"),
    PURPOSE_6(6,"认认真真找另一半"),
    PURPOSE_7(7,"其他目的");

    private int pos;
    private String detail;

    FriendPurposeEnum(int pos, String detail) {
        this.pos = pos;
        this.detail = detail;
    }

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
    public static List<SelectModel> getFriendPurpose(){
        FriendPurposeEnum[] items = FriendPurposeEnum.values();
        List<SelectModel> list = new ArrayList<>();
        for(FriendPurposeEnum item:items){
            SelectModel model = new SelectModel();
            model.setDetail(item.getDetail());
            model.setPos(item.getPos());
            list.add(model);
        }
        return list;
    }
    /**
     * Checks bit pos of the mask for each constant in declaration order and joins the matching
     * details with "、". substring(1) drops the leading one-character separator. For purpose 10
     * (bits 1 and 3) the result is PURPOSE_1's detail, the separator, then PURPOSE_3's detail; 0
     * gives "".
     */
    public static String getFriendPurposeString(long purpose){
        FriendPurposeEnum[] items = FriendPurposeEnum.values();
        String purposeStr = "";
        for(FriendPurposeEnum item:items){
            int pos = item.getPos();
            long bit = purpose & (1<<pos);
            if(bit>0){
                purposeStr+="、"+item.getDetail();
            }
        }
        if(purposeStr.length()>0){
            purposeStr = purposeStr.substring(1);
        }
        return purposeStr;
    }
    /**
     * ORs 1<<p into the mask for each position p. A null or empty list gives 0, and a duplicate
     * sets the same bit again. For example, [1, 3] gives 2 | 8 = 10.
     */
    public static long getFriendPurposeNumber(List<Integer> purpose){
        long retNum = 0;
        if(purpose!=null&&purpose.size()>0) {
            for (Integer integer : purpose) {
               retNum |= 1<<integer;
            }
        }
        return retNum;
    }
    /**
     * Reverses getFriendPurposeNumber for known positions: 10 yields [1, 3]. A set bit with no
     * matching constant, such as bit 0, is dropped.
     */
    public static List<Integer> getFriendPurposeList(long purpose){
        FriendPurposeEnum[] items = FriendPurposeEnum.values();
        List<Integer> retList = new ArrayList<>();
        for (FriendPurposeEnum item : items) {
            int pos = item.getPos();
            long bit = purpose & (1<<pos);
            if(bit>0) {
                retList.add(pos);
            }
        }
        return retList;
    }
}
