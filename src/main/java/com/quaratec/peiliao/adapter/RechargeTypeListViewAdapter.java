/*
 * Binds each recharge-type label to a list row, and marks the rows whose position maps to true in
 * a selection map supplied by the caller.
 */
package com.quaratec.peiliao.adapter;

import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.ui.activity.RechargeActivity;

import java.util.Map;

public class RechargeTypeListViewAdapter extends BGAAdapterViewAdapter<String> {

    private RechargeActivity activity;

    /**
     * Keyed by row position, and every shown position needs an entry because fillData unboxes the
     * value directly.
     */
    private Map<Integer, Boolean> map;

    public RechargeTypeListViewAdapter(RechargeActivity activity, Map<Integer, Boolean> map) {
        super(activity, R.layout.item_recharge_type);
        this.activity = activity;
        this.map = map;
    }

    /**
     * Only swaps the map, so the caller must refresh the list before rows redraw.
     */
    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, String model) {
        // A selected row gets the default button background and a visible check image; any other
        // row gets a gray border and the image is removed from layout.
        bgaViewHolderHelper.setText(R.id.text_recharge_type, model)
                .setBackgroundRes(R.id.layout_bg, map.get(position) ? R.drawable.btn_default_n : R.drawable.bg_recharge_border_gray_n)
                .setVisibility(R.id.image_choose, map.get(position)? View.VISIBLE: View.GONE);

    }
}
