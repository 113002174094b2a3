/*
 * Lists per-minute coin prices as checkable rows. A row is checked exactly when its coin amount
 * equals the selected value held in price.
 */
package com.quaratec.peiliao.adapter;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.PayWay;
import com.quaratec.peiliao.model.StarCoinModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;

public class GiftsPriceListViewAdapter extends BGAAdapterViewAdapter<StarCoinModel> {

    private long price;
    private BaseActivity activity;
    private PayWay payWay = PayWay.ALI_PAY;

    public GiftsPriceListViewAdapter(BaseActivity activity, long price) {
        super(activity, R.layout.item_girls_price);
        this.activity = activity;
        this.price = price;
    }

    /**
     * Only stores the new price. The checkmarks change once the rows are bound again; for example,
     * after setting 30 and rebinding, only the 30-coin row is checked.
     */
    public void setPrice(long price) {
        this.price = price;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, StarCoinModel itemModel) {
        bgaViewHolderHelper.setText(R.id.text_price, itemModel.getAiCoin() + "金币/分钟")
                .setChecked(R.id.check_price, (price == itemModel.getAiCoin()));
    }


}
