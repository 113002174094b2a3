/*
 * Fills the ListView of recharge packages in RechargeActivity. Each row shows the coin amount, the
 * price in yuan and an optional tip line, a check state looked up by row position in a map the
 * caller supplies, and a hot or recommended label derived from the item's corner value.
 */
package com.quaratec.peiliao.adapter;

import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.PayWay;
import com.quaratec.peiliao.model.recharge.PayCornerUtil;
import com.quaratec.peiliao.model.recharge.PayItemModel;
import com.quaratec.peiliao.ui.activity.RechargeActivity;
import com.quaratec.peiliao.util.StringUtil;

import java.util.Map;

public class RechargeListViewAdapter extends BGAAdapterViewAdapter<PayItemModel> {
    private RechargeActivity activity;
    private PayWay payWay=PayWay.ALI_PAY;
    /**
     * Maps row position to checked state. It is read on every bind, so a map swapped in through
     * setMap shows once the rows are redrawn. Each position needs an entry, because the value is
     * passed to setChecked as a boolean.
     */
    private Map<Integer,Boolean> map;
    public RechargeListViewAdapter(RechargeActivity activity,Map<Integer,Boolean> map) {
        super(activity, R.layout.item_recharge);
        this.activity=activity;
        this.map=map;
    }

    public void setMap(Map<Integer,Boolean> map){
        this.map=map;
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, final int position, PayItemModel payItem) {

        viewHolderHelper.setText(R.id.text_recharge_amount, payItem.getAiCoin()+"金币")
                        .setText(R.id.text_recharge_price, payItem.getRmb()+"元")
        .setVisibility(R.id.text_discount_amount, StringUtil.isBlank(payItem.getTip()) ? View.GONE : View.VISIBLE)
        .setText(R.id.text_discount_amount, StringUtil.isBlank(payItem.getTip()) ? "" : payItem.getTip())
                        .setChecked(R.id.check_recharge,map.get(position));

        setDiscount(viewHolderHelper.getTextView(R.id.text_discount), payItem.getCorner());
    }

    /**
     * Both checks run in order, so a corner that counts as both hot and recommended ends up
     * showing 推荐.
     */
    private void setDiscount(TextView text_discount, long corner) {
        if (PayCornerUtil.isHot(corner)) {
            text_discount.setText("热门");
        }
        if (PayCornerUtil.isRecommend(corner)) {
            text_discount.setText("推荐");
        }
    }

    public void setPayType(PayWay payType) {
        this.payWay = payType;
    }
}
