/*
 * Shows a pull-to-refresh list of hot profiles in a frame layout, with an optional banner row,
 * inline video playback and a video-call button on each row. The constructor inflates and binds
 * the layout, initView wires up the refresh delegate, adapter, layout manager and scroll listener,
 * and a banner request follows. Pull-down reloads page 1, and load-more asks for the next page
 * after the last row's user id. The callback type sent with each request tells setData whether to
 * replace or append rows. The field models mirrors the adapter rows, so the video calculator and
 * the delayed video start use the same positions.
 */
package com.quaratec.peiliao.ui.subview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.MainHotRecyclerViewAdapter;
import com.quaratec.peiliao.enums.AuthUserStateEnum;
import com.quaratec.peiliao.enums.VideoStateEnum;
import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.model.main.HotGirlFriendModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.BannerTask;
import com.quaratec.peiliao.net.task.MainHotTask;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.Calling_Man_Activity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.util.StringUtil;
import com.waynell.videolist.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.waynell.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.waynell.videolist.visibility.scroll.ItemsPositionGetter;
import com.waynell.videolist.visibility.scroll.RecyclerViewItemPositionGetter;
import com.waynell.videolist.widget.TextureVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainHotListView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_hot_list;
    @Bind(R.id.text_list_none)
    TextView text_list_none;
    MainActivity activity;
    MainHotRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Mirrors the adapter's rows, banner placeholder included, and is the list the video
     * calculator reads.
     */
    List<HotGirlFriendModel> models = new ArrayList<>();
    List<BannerModel> banners = new ArrayList<>();
    /**
     * Reset to 1 on pull-down and incremented before each load-more request.
     */
    int page = 1;
    private int sex = 2;//性别
    MainHotTask hotTask = null;
    //播放视频
    private SingleListViewItemActiveCalculator mCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), models);
    /**
     * Holds the last state from onScrollStateChanged, which each onScrolled call hands to the
     * calculator.
     */
    private int mScrollState = 0;
    LinearLayoutManager layoutManager;
    private ItemsPositionGetter mItemsPositionGetter;
    /**
     * Set on pull-down, so setData schedules the delayed video start only for lists loaded after a
     * pull-down.
     */
    private boolean isPushRefresh = false;

    public MainHotListView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        // Inflating with this view as root attaches the layout directly, so ButterKnife finds the
        // bound ids inside it.
        View view = LayoutInflater.from(activity).inflate(R.layout.sub_common_recyclerview_none, this);
        ButterKnife.bind(this, view);
        initView();
        getBanner();
    }

    public void initView() {
        recyclerview_refresh.setDelegate(this);
        // bga-refreshlayout 1.1.7 needs the image and colour of its header
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(activity, true);
        refreshViewHolder.setOriginalImage(R.drawable.icon);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);
        recyclerViewAdapter = new MainHotRecyclerViewAdapter(recyclerview_hot_list, activity);
        recyclerViewAdapter.setOnRVItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerview_hot_list.setLayoutManager(layoutManager);
        recyclerview_hot_list.setAdapter(recyclerViewAdapter);
        mItemsPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, recyclerview_hot_list);
        // When scrolling goes idle the calculator picks the active item; this is skipped while the
        // list is empty.
        recyclerview_hot_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!models.isEmpty() && mCalculator != null && mItemsPositionGetter != null) {
                        mCalculator.onScrollStateIdle(mItemsPositionGetter);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (mCalculator != null && mItemsPositionGetter != null) {
                    mCalculator.onScrolled(mItemsPositionGetter, mScrollState);
                }
            }
        });
        text_list_none.setText("服务器的锅,下拉刷新一下呗");
        // The handler is built with the activity rather than this view, so its delayed message
        // reaches MainActivity.startVideo.
        myHandler = new MyHandler(activity);
    }

    public void clearAdapter() {
        recyclerViewAdapter.clear();
    }


    public void startRefreshing() {
        if (recyclerview_refresh != null)
            recyclerview_refresh.beginRefreshing();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        HotGirlFriendModel hotGirlFriendModel = recyclerViewAdapter.getItem(position);
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pending delayed video starts are dropped so that a start scheduled for the old list
        // cannot fire while the new one loads.
        if (myHandler != null)
            myHandler.removeCallbacksAndMessages(null);
        this.page = 1;
        // Type 1 marks a fresh first page, and lastUserId is passed as 0 because no row comes
        // before it.
        getHotList(0, page, 1, getSex());
        isPushRefresh = true;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is incremented before the request, and the last adapter row's user id goes with
        // it; after a first page of ten rows, the request sends page 2 and the tenth row's id.
        this.page += 1;
        HotGirlFriendModel hotGirlFriendModel = recyclerViewAdapter.getItem(recyclerViewAdapter.getItemCount() - 1);
        getHotList(hotGirlFriendModel.getUserId(), page, 2, getSex());
        // Returning true keeps the layout in its loading-more state until completeRequest ends it.
        return true;
    }

    // 列表item内部的点击事件处理
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.btn_video://视频通话
                HotGirlFriendModel model = recyclerViewAdapter.getItem(position);
                long ratePrice = model.getRatePrice();//报价
                // A price equal to the balance counts as enough: a price of 30 with 30 coins opens
                // the call screen.
                if (ratePrice <= F.user.getAiCoin()) {//资金足够
                    // Copies the profile fields into a UserModel, which is passed as the user
                    // extra together with the row position.
                    UserModel userModel = new UserModel();
                    userModel.setNick(model.getNick());
                    userModel.setSex(model.getSex());
                    userModel.setUserId(model.getUserId());
                    userModel.setBirth(model.getBirth());
                    userModel.setHeight(model.getHeight());
                    userModel.setHxNick(model.getHxNick());
                    userModel.setHxPwd(model.getHxPwd());
                    userModel.setRatePrice(model.getRatePrice());
                    userModel.setFace(model.getShowPic());
                    if (!StringUtil.isBlank(model.getMediaUrl())) {
                        // The single media URL becomes a one-element list.
                        List<String> mediaUrls = new ArrayList<>();
                        mediaUrls.add(model.getMediaUrl());
                        userModel.setMediaUrls(mediaUrls);
                    }
                    activity.startActivity(new Intent(activity, Calling_Man_Activity.class).putExtra("position", position).putExtra("user", userModel));
                } else {
                    activity.showRechargeDialog();
                }
                break;
            case R.id.video_view:
                // Tapping the video toggles it, and the row's play button is shown while paused
                // and hidden while playing.
                TextureVideoView videoView = (TextureVideoView) childView;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    parent.findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
                } else {
                    videoView.resume();
                    parent.findViewById(R.id.btn_play).setVisibility(View.GONE);
                }
                break;
        }
    }

    public void resumeVideo(){
        // The calculator re-activates its current item only when rows exist.
        if(hasData())
            mCalculator.setCurrentItem();
    }

    public void stopVideo() {
        // Stops every row in the adapter's data, not only the one that is playing.
        List<HotGirlFriendModel> models = recyclerViewAdapter.getDatas();
        for (HotGirlFriendModel model : models) {
            model.stopVideo();
        }
    }

    public void refreshGirlsState(int state, int position) {
        // If getType returns null nothing changes; a state outside the three cases keeps the
        // initial value 20, which is still compared and applied.
        VideoStateEnum videoStateEnum = VideoStateEnum.getType(state);
        byte authUserState = 20;
        if (videoStateEnum != null) {
            switch (videoStateEnum) {
                case ON_WORK:
                    authUserState = AuthUserStateEnum.ON_WORK.getType();
                    break;
                case WAITING:
                    authUserState = AuthUserStateEnum.WAITING.getType();
                    break;
                case OFF_LINE:
                    authUserState = AuthUserStateEnum.OFF_LINE.getType();
                    break;
            }

            // notifyItemChanged runs only when the state actually differs, so an unchanged row is
            // not redrawn.
            if (recyclerViewAdapter.getItem(position).getState() != authUserState) {
                recyclerViewAdapter.getItem(position).setState(authUserState);
                recyclerViewAdapter.notifyItemChanged(position);
            }
        }
    }

    public void setData(List<HotGirlFriendModel> models, int successCallBackType) {
        // The refresh and load-more indicators end first, even when models is null.
        completeRequest();
        if (models != null) {
            // A full page of 10, the size requested in getHotList, shows the load-more footer: 10
            // rows show it and 7 hide it.
            recyclerview_refresh.setIsShowLoadingMoreView(models.size() >= 10);
            switch (successCallBackType) {
                case 1:
                    stopVideo();
                    if (models.size() > 0) {
                        text_list_none.setVisibility(GONE);
                        // Type 1 replaces the rows: the mirror is cleared, a blank placeholder
                        // goes first when banners exist so that row 0 stays the banner, and the
                        // adapter takes the new list.
                        this.models.clear();
                        if (banners != null && banners.size() > 0)
                            models.add(0, new HotGirlFriendModel());
                        recyclerViewAdapter.setDatas(models);
                    } else
                        text_list_none.setVisibility(VISIBLE);
                    break;
                case 2:
                    // Type 2 appends the new page after the existing adapter rows.
                    recyclerViewAdapter.addMoreDatas(models);
                    break;
            }
            // The incoming list, with any placeholder added above, is appended to the mirror for
            // both callback types.
            this.models.addAll(models);
            // Only a first page after a pull-down schedules message 1 one second later, and it
            // replaces any message already pending.
            if (successCallBackType == 1 && isPushRefresh && myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
                myHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        // The calculator is rebuilt over the updated mirror on every call, including when models
        // is null.
        mCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), this.models);
    }

    public boolean hasData() {
        return models != null && models.size() > 0;
    }

    public void getHotList(long lastUserId, int page, int successCallBackType, int sex) {
        if (hotTask == null) {
            hotTask = new MainHotTask(activity);
        }
        // The page size is fixed at 10, and the callback type travels with the request so setData
        // can tell a replace from an append.
        hotTask.request(lastUserId, page, 10, successCallBackType, sex);
    }

    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }


    public void getBanner() {
        BannerTask bannerTask = new BannerTask(activity);
        bannerTask.request(0);
    }


    public void setBanners(List<BannerModel> banners) {
        // A null or empty banner list changes nothing.
        if (banners == null || banners.size() == 0)
            return;
        this.banners.addAll(banners);
        recyclerViewAdapter.setBanners(banners);
        // The placeholder goes into both the mirror and the adapter so their positions stay
        // aligned.
        models.add(0, new HotGirlFriendModel());
        recyclerViewAdapter.addFirstItem(new HotGirlFriendModel());
    }

    /**
     * 播放视频
     */
    public void startVideo() {
        if (recyclerViewAdapter.getItemCount() > 0) {
            HotGirlFriendModel hotGirlFriendModel = null;
            // With banners, row 0 is the banner placeholder, so the first profile is at row 1;
            // otherwise row 0 is used.
            if (banners != null && banners.size() > 0 && recyclerViewAdapter.getItemCount() >= 2)//banner 和 隐藏item的问题
                hotGirlFriendModel = recyclerViewAdapter.getItem(1);
            else
                hotGirlFriendModel = recyclerViewAdapter.getItem(0);
            // Rows without a media URL are not started.
            if (hotGirlFriendModel != null && !StringUtil.isBlank(hotGirlFriendModel.getMediaUrl()))
                hotGirlFriendModel.startVideo();
        }
    }

    /**
     * This null initializer runs before the constructor body, so the handler that initView assigns
     * is kept.
     */
    MyHandler myHandler = null;

    /**
     * Message 1 calls startVideo on the MainActivity from the weak reference while that reference
     * still returns it; other message codes are ignored.
     */
    static class MyHandler extends Handler {
        BaseActivity activity;
        WeakReference<MainActivity> mActivityWeakReference;

        MyHandler(MainActivity activity) {
            this.activity = activity;
            mActivityWeakReference = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    MainActivity mainActivity = mActivityWeakReference.get();
                    if (mainActivity != null)
                        mainActivity.startVideo();
                    break;
            }
        }
    }

}
