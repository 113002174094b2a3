/*
 * Binds a block of recommended app adverts inside a given layout. The list uses a
 * RecommendAppListViewAdapter, and the header row opens RecommendAppActivity. setData shows the
 * whole block with the adverts, or hides it when the list is null or empty.
 */
package com.quaratec.peiliao.advert.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.activity.RecommendAppActivity;
import com.quaratec.peiliao.advert.adapter.RecommendAppListViewAdapter;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.view.ListViewForScrollView;

import java.util.List;

public class RecommendView {

    private LinearLayout layout_advert;
    private BaseActivity activity;
    private RelativeLayout layout_go_recommend;
    private ListViewForScrollView list_advert;
    private RecommendAppListViewAdapter adapter;


    public RecommendView(BaseActivity activity, LinearLayout layout_advert) {
        this.activity = activity;
        this.layout_advert = layout_advert;
        initView();
    }

    private void initView() {
        layout_go_recommend = (RelativeLayout) layout_advert.findViewById(R.id.layout_go_recommend);
        list_advert = (ListViewForScrollView) layout_advert.findViewById(R.id.list_advert);
        adapter = new RecommendAppListViewAdapter(activity);
        list_advert.setAdapter(adapter);
        layout_go_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, RecommendAppActivity.class));
            }
        });
    }

    public void setData(List<AdvertDo> data) {
        // Null or empty data hides the whole block and leaves the adapter's earlier data in place.
        if (data != null && data.size() > 0) {
            layout_advert.setVisibility(View.VISIBLE);
            adapter.setDatas(data);
        } else {
            layout_advert.setVisibility(View.GONE);
        }
    }

}
