/*
 * Shows the user's point history as a paged list with pull-to-refresh and load-more. ButterKnife
 * binds the views, initView wires up the refresh layout and the adapter, and onCreate starts a
 * refresh only when the network is connected. A refresh resets page to 1 and a load-more
 * increments it; both go through getHistoryList, which reuses one PointHistoryTask to request
 * pages of 10 tagged with requestType 1 or 2. The public setData and completeRequest take the
 * result: setData replaces or appends rows and decides whether more pages may exist, and
 * completeRequest stops the spinners and sets the load-more footer.
 */
package com.quaratec.peiliao.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.PointHistoryRecyclerViewAdapter;
import com.quaratec.peiliao.model.PointRecordModel;
import com.quaratec.peiliao.net.task.PointHistoryTask;
import com.quaratec.peiliao.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class PointHistoryActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate
        , BGAOnRVItemClickListener {

    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;
    @Bind(R.id.text_list_none)
    TextView text_list_none;
    @Bind(R.id.title_name)
    TextView title_name;
    PointHistoryRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Holds only the last page received; the adapter holds all rows shown.
     */
    List<PointRecordModel> models=new ArrayList<>();

    /**
     * 1-based page number; reset to 1 on refresh and incremented before each load-more request.
     */
    int page=1;
    PointHistoryTask task=null;
    /**
     * Stays true until a page with fewer than 10 rows arrives.
     */
    boolean isLoadMoreView=true; //是否可以加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_history);
        // Must come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
        startRefreshing();
    }

    private void initView() {
        title_name.setText("积分记录");
        recyclerview_refresh.setDelegate(this);
        // bga-refreshlayout 1.1.7 needs the image and colour of its header
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        refreshViewHolder.setOriginalImage(R.drawable.icon);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);
        recyclerViewAdapter = new PointHistoryRecyclerViewAdapter(recyclerview_list, this);
        recyclerViewAdapter.setOnRVItemClickListener(this);
        recyclerview_list.setLayoutManager(new
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview_list.setAdapter(recyclerViewAdapter);
    }

    public void startRefreshing() {
        if (SystemUtil.isNetworkConnected(this)) {
            if (recyclerview_refresh != null) {
                recyclerview_refresh.beginRefreshing();
            }
        } else {
            // Offline, no refresh starts; only the empty-state text changes, and its visibility is
            // left as it is.
            text_list_none.setText("网络连不上了,检查一下呗!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.back)
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resetting here means the next load-more asks for page 2.
        page=1;
        getHistoryList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Incremented before the request: after a refresh on page 1, the first load-more asks for
        // page 2, the next for page 3.
        page=page+1;
        getHistoryList(2);
        return false;
    }

    /**
     * 加载积分记录列表
     */
    public void setData(List<PointRecordModel> models,int requestType){

        // A null list changes nothing, and isLoadMoreView keeps its previous value.
        if(models!=null){
            // An empty further page keeps the rows already shown.
            if(models.size()>0 || (requestType == 2 && recyclerViewAdapter.getItemCount() > 0)){
                text_list_none.setVisibility(View.GONE);
            }else{
                text_list_none.setVisibility(View.VISIBLE);
                text_list_none.setText("您还没有积分记录哦~~");
            }
            // A full page of 10 means another page may exist; a page of 7 hides the load-more
            // footer.
            isLoadMoreView = models.size() >= 10;
            this.models = models;
            // 1：刷新，2：加载更多
            switch (requestType) {
                case 1:
                    // Clearing before setDatas makes a refresh replace the rows instead of adding
                    // to them.
                    recyclerViewAdapter.clear();
                    recyclerViewAdapter.setDatas(models);
                    break;
                case 2:
                    // Load-more appends after the existing rows.
                    recyclerViewAdapter.addMoreDatas(models);
                    break;
            }
        }

    }


    /**
     * 获取积分记录
     * @param requestType 1：刷新，2：加载更多
     */
    public void getHistoryList(int requestType){
        // Created once on first use and reused for every later request.
        if(task==null){
            task=new PointHistoryTask(this);
        }
        // The page size of 10 must match the threshold used in setData to decide whether more
        // pages exist.
        task.request(page,10,requestType);
    }

    /**
     * 请求完毕调用
     */
    public void completeRequest(){
        // Both states are ended, because this method is not told whether a refresh or a load-more
        // finished.
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
        // Uses the isLoadMoreView set by setData, so setData must run before this for the new page
        // to count.
        recyclerview_refresh.setIsShowLoadingMoreView(isLoadMoreView);
    }

}
