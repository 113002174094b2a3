/*
 * Shows the adverts cached for the message slot as a pull-to-refresh list, with a hint text when
 * there are none. onCreate sets the layout, binds the views, configures them in initView, then
 * loads. Every load and every refresh reads AdvertUtil's message list synchronously and reports
 * exposure for the whole batch.
 */
package com.quaratec.peiliao.advert.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.adapter.MessageAppRecyclerViewAdapter;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.task.AdvertExposeTask;
import com.quaratec.peiliao.advert.util.AdvertUtil;
import com.quaratec.peiliao.ui.activity.BaseActivity;

import java.util.List;

/**
 * 消息广告的推荐应用列表
 */
public class MessageAppActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    @Bind(R.id.title_name)
    TextView title_name;

    @OnClick(R.id.back)
    void Onclick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Bind(R.id.text_list_none)
    TextView text_list_none;

    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;

    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;

    private MessageAppRecyclerViewAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_app);
        // Binding must come before initView, because initView uses the bound fields.
        ButterKnife.bind(this);
        initView();
        getRecommendApp();
    }

    /**
     * Sets the fixed texts, makes this activity the refresh delegate, installs the refresh header
     * and attaches the adapter with a vertical layout.
     */
    private void initView(){
        title_name.setText("精品推荐");
        text_list_none.setText("暂时没有推荐精品,请稍后下拉刷新一下呗!");
        recyclerview_refresh.setDelegate(this);
        // bga-refreshlayout 1.1.7 needs the image and colour of its header
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, false);
        refreshViewHolder.setOriginalImage(R.drawable.icon);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);
        adapter = new MessageAppRecyclerViewAdapter(recyclerview_list,this);
        recyclerview_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview_list.setAdapter(adapter);
    }

    /**
     * Data comes from memory, so the refresh spinner is ended first and the list is filled in the
     * same call.
     */
    private void getRecommendApp(){
        completeRequest();
        List<AdvertDo> advertDos = AdvertUtil.getInstance().getMessageAD();
        // A null or empty result clears the adapter and shows the hint text.
        if(advertDos!=null&&advertDos.size()>0){
            adapter.setDatas(advertDos);
            //批量进行广告曝光
            new AdvertExposeTask().request(advertDos);
            text_list_none.setVisibility(View.GONE);
        }else{
            adapter.clear();
            text_list_none.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout){
        getRecommendApp();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout){
        // Returning false means no load-more step runs. The whole list arrives at once.
        return false;
    }

    /**
     * 完成刷新操作
     */
    public void completeRequest(){
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

}
