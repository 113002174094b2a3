/*
 * Binds a list of SelectModel rows, each showing its detail text and a checkbox. The checked state
 * is not kept in the model but looked up by row position in a Map supplied by the caller. Changing
 * a choice therefore means updating that map and then refreshing the adapter.
 */
package com.quaratec.peiliao.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.SelectModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;

import java.util.Map;

public class EditSelectRecyclerViewAdapter extends BGARecyclerViewAdapter<SelectModel> {

    BaseActivity activity;

    private Map<Integer, Boolean> map;

    /**
     * Replaces the map used for checked states; rows already bound keep their old state until they
     * are bound again.
     */
    public void setMap(Map<Integer, Boolean> map){
        this.map = map;
    }

    public EditSelectRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity, Map<Integer, Boolean> map) {
        super(recyclerView, R.layout.item_edit_select);
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, SelectModel selectModel) {
        bgaViewHolderHelper.setText(R.id.text_name, selectModel.getDetail())
                .setChecked(R.id.check_select, map.get(i));
    }
}
