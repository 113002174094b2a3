/*
 * Binds point records into a RecyclerView. Each row shows the record's tip, the signed point
 * change and its creation time formatted by DateUtil.
 */
package com.quaratec.peiliao.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.PointRecordModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.DateUtil;

public class PointHistoryRecyclerViewAdapter extends BGARecyclerViewAdapter<PointRecordModel> {

    BaseActivity activity;
    public PointHistoryRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_point_history);
        this.activity=activity;

    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, PointRecordModel record) {
        // Positive points get "+" and any other value gets "-" before the absolute value. For
        // example, 50 shows "+50积分" and -30 shows "-30积分".
        bgaViewHolderHelper.setText(R.id.text_name, record.getTip())
                .setText(R.id.text_cost, (record.getPoint()>0?"+":"-") + Math.abs(record.getPoint()) + "积分")
                .setText(R.id.text_time, DateUtil.formatyyyyMMddHHmmss(record.getCtime()));
    }


}
