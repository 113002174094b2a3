/*
 * A pull-to-refresh, two-column grid of AttGirlFriendModel entries, loaded 10 per page through
 * MainAttenTask. A refresh requests page 1 with request type 1, and a load-more advances page and
 * requests it with type 2. Results arrive through setData, which ends both loading states,
 * replaces or appends the adapter's rows, and mirrors them in models. Tapping an item checks the
 * entry's rate price against the current user's coin balance and then opens Calling_Man_Activity
 * or the recharge dialog.
 */
package com.quaratec.peiliao.ui.subview;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.MainAttenRecyclerViewAdapter;
import com.quaratec.peiliao.model.main.AttGirlFriendModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.MainAttenTask;
import com.quaratec.peiliao.ui.activity.Calling_Man_Activity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.widget.recyclerview.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MainAttenListView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_atten_list;
    MainAttenRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Holds the same rows as the adapter, in the same order, so a click position can index it
     * directly.
     */
    List<AttGirlFriendModel> models = new ArrayList<>();
    @Bind(R.id.text_list_none)
    TextView text_list_none;
    /**
     * The 1-based page number of the latest request.
     */
    int page = 1;
    /**
     * Created on first use and then reused for every page request.
     */
    MainAttenTask attenTask = null;
    MainActivity activity;

    public MainAttenListView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.sub_common_recyclerview_none, this);
        // Binding runs after the layout is inflated into this view, so the @Bind fields are set
        // before initView uses them.
        ButterKnife.bind(this, view);
        initView();
    }

    public void initView() {
        recyclerview_refresh.setDelegate(this);
        // bga-refreshlayout 1.1.7 needs the image and colour of its header
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(activity, true);
        refreshViewHolder.setOriginalImage(R.drawable.icon);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);
        recyclerViewAdapter = new MainAttenRecyclerViewAdapter(recyclerview_atten_list, activity);
        recyclerViewAdapter.setOnRVItemClickListener(this);
        // The grid shows two items per row.
        recyclerview_atten_list.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerview_atten_list.setAdapter(recyclerViewAdapter);
        RecyclerView.ItemDecoration decoration = new DividerGridItemDecoration(activity);
        recyclerview_atten_list.addItemDecoration(decoration);
    }

    /**
     * Guarded in case binding has not set the refresh layout.
     */
    public void startRefreshing() {
        if (recyclerview_refresh != null) {
            recyclerview_refresh.beginRefreshing();
        }
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        // position comes from the adapter, and models mirrors the adapter, so the two stay in
        // range together.
        AttGirlFriendModel model = models.get(position);
        long ratePrice = model.getRatePrice();
        // The price is compared with the global user's balance: a price of 20 with a balance of 20
        // passes, because the test uses <=.
        if (ratePrice <= F.user.getAiCoin()) {
            // The fields the call screen needs are copied from the entry into a new UserModel,
            // which is passed as the "user" extra with position -1.
            UserModel user = new UserModel();
            user.setNick(model.getNick());
            user.setSex(model.getSex());
            user.setUserId(model.getUserId());
            user.setBirth(model.getBirth());
            user.setHeight(model.getHeight());
            user.setHxNick(model.getHxNick());
            user.setHxPwd(model.getHxPwd());
            user.setRatePrice(model.getRatePrice());
            user.setFace(model.getPhotoUrl());
            user.setMediaUrls(model.getMediaUrls());

            activity.startActivity(new Intent(activity, Calling_Man_Activity.class)
                    .putExtra("position", -1)
                    .putExtra("user", user));
        } else {
            activity.showRechargeDialog();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at page 1, and request type 1 makes setData replace the list.
        page = 1;
        getAttenList(page, 1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // page is advanced before the result is known; setData steps it back when a load-more
        // brings no list.
        page++;
        getAttenList(page, 2);
        // Returning true leaves the layout in its loading-more state until completeRequest ends
        // it.
        return true;
    }

    public void setData(List<AttGirlFriendModel> attModel, int requestType) {
        // Both the refresh and load-more indicators are stopped for every reply, including a null
        // list.
        completeRequest();
        if (attModel != null) {
            // 10 matches the page size in getAttenList. A full page of 10 keeps load-more
            // available, while 7 rows hide it.
            recyclerview_refresh.setIsShowLoadingMoreView(attModel.size() >= 10);
            switch (requestType) {
                case 1:
                    // A refresh, even an empty one, clears the adapter and the models alike.
                    recyclerViewAdapter.clear();
                    models.clear();
                    if (attModel.size() > 0) {
                        recyclerViewAdapter.setDatas(attModel);
                        text_list_none.setVisibility(View.GONE);
                    } else {
                        text_list_none.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // A load-more only appends to the adapter; the empty-list message is left as
                    // it was.
                    recyclerViewAdapter.addMoreDatas(attModel);
                    break;
            }
            // models receives the same rows the adapter got, keeping positions aligned for
            // onRVItemClick.
            models.addAll(attModel);
        } else if (requestType == 2) {
            page--;
        }
    }

    public boolean hasData() {
        return models != null && models.size() > 0;
    }

    /**
     * The page parameter shadows the field, so a caller can request any page without moving the
     * field.
     */
    public void getAttenList(int page, int requestType) {
        if (attenTask == null) {
            attenTask = new MainAttenTask(activity);
        }
        // Each request asks for 10 entries and passes requestType through to the task.
        attenTask.request(page, 10, requestType);
    }

    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }
}
