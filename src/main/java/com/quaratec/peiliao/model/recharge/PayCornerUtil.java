/*
 * Treats a long as a set of badge flags, with bit value 2 meaning hot and 4 meaning recommend. The
 * static helpers test, set or clear one flag and return the new value rather than changing the
 * argument. Example: 6 has both flags, clearHot(6) returns 4, and isRecommend(4) is true.
 */
package com.quaratec.peiliao.model.recharge;

import com.quaratec.peiliao.util.NumericUtil;

public class PayCornerUtil {

    private static final long M_HOT = 2;
    private static final long M_RECOMMEND = 4;

    private PayCornerUtil(){}

    public static boolean isHot(long corner){
        return (!NumericUtil.isNullOr0(corner)) &&  (corner & M_HOT)>0;

    }

    public static long setHot(long corner){
        return (!NumericUtil.isNullOr0(corner)) ?  (corner | M_HOT) : M_HOT;
    }

    public static long clearHot(long corner){
        return (NumericUtil.isNullOr0(corner)) ?  0 : ~M_HOT & corner;
    }

    public static boolean isRecommend(long corner){
        return (!NumericUtil.isNullOr0(corner)) &&  (corner & M_RECOMMEND)>0;

    }

    public static long setRecommend(long corner){
        return (!NumericUtil.isNullOr0(corner)) ?  (corner | M_RECOMMEND) : M_RECOMMEND;
    }

    public static long clearRecommend(long corner){
        return (NumericUtil.isNullOr0(corner)) ?  0 : ~M_RECOMMEND & corner;
    }
}
