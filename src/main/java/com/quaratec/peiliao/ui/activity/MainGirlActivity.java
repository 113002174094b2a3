/*
 * Runs a home screen built from the global F.user: chat price, points, coins, fans, answer rate
 * and a punch-card toggle above a paged grid of recommended users, a video grid, banners and
 * adverts. onCreate registers a broadcast receiver, builds the list and its header, then starts
 * config, banner, auto-login, update and coupon requests plus a pull-to-refresh. Most tasks get
 * this activity, whose public setters (setData, completeRequest, setBanners, setVideoList,
 * showCouponDialog) take results in. The static isStart and isDuplicate keep a second live
 * instance from owning the heartbeat.
 */
package com.quaratec.peiliao.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.RecommendBoyRecyclerViewAdapter;
import com.quaratec.peiliao.adapter.VideoGridViewAdapter;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.model.CouponModel;
import com.quaratec.peiliao.advert.task.AdvertExposeTask;
import com.quaratec.peiliao.advert.task.CouponTask;
import com.quaratec.peiliao.advert.util.AdvertUtil;
import com.quaratec.peiliao.advert.view.AdvertExitDialog;
import com.quaratec.peiliao.advert.view.RecommendView;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.model.ConfigModel;
import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.model.user.UserMedia;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.AutoLoginTask;
import com.quaratec.peiliao.net.task.BannerTask;
import com.quaratec.peiliao.net.task.ConfigTask;
import com.quaratec.peiliao.net.task.GirlsVideoListTask;
import com.quaratec.peiliao.net.task.MainRecommendGreetTask;
import com.quaratec.peiliao.net.task.MainRecommendTask;
import com.quaratec.peiliao.net.task.PunchCardTask;
import com.quaratec.peiliao.net.task.UpDateTask;
import com.quaratec.peiliao.net.task.UserInfoTask;
import com.quaratec.peiliao.net.task.UserStartWaitingTask;
import com.quaratec.peiliao.ui.subview.BannerView;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.view.GridViewForScrollView;
import com.quaratec.peiliao.widget.dialog.NormalDialog;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import io.agora.rtc.RtcEngine;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the refresh layout's delegate for pull-to-refresh and load-more, and as the click
 * listener for recommended-user items.
 */
public class MainGirlActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.bell)
    ImageView bell;
    @Bind(R.id.btn_customer_service)
    ImageView btn_customer_service;
    @Bind(R.id.text_msg_num)
    TextView text_msg_num;

    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;

    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;

    @Bind(R.id.btn_clock)
    RelativeLayout btn_clock;

    @Bind(R.id.text_clock)
    TextView text_clock;

    @Bind(R.id.image_clock_gif)
    ImageView image_clock_gif;


    /**
     * Mirrors the adapter's rows: rebuilt on a page-1 result with a blank UserModel at index 0 for
     * the header, then extended by each later page.
     */
    List<UserModel> userModels = new ArrayList<UserModel>();
    /**
     * One-based recommendation page, reset to 1 by a refresh or the header's refresh button and
     * raised by one for each load-more.
     */
    int page = 1;

    LinearLayout layout_advert;
    private TextView btn_fresh;
    RecommendBoyRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Records whether the last page was full (12 items); completeRequest uses it to show or hide
     * the load-more footer.
     */
    boolean isLoadMoreView = true;

    private LinearLayout layout_banner;

    private RelativeLayout layout_user;
    private ImageView image_user_head;//用户头像
    private TextView text_user_nick;//用户昵称
    private TextView text_user_price;//价格

    private TextView text_point;//积分
    private TextView text_coin;//爱币

    private TextView text_fans;//粉丝数
    private TextView text_atten;//关注数
    private TextView text_user_rate;//用户接听率
    private RatingBar ratingBar;//星级

    private LinearLayout layout_video;//视频布局
    private GridViewForScrollView grid_video;//视频
    VideoGridViewAdapter videoAdapter;
    private TextView text_tip;//提示

    private LinearLayout layout_point;//积分
    private LinearLayout layout_coin;//金币

    /**
     * Inflated once in initHeadView and given to the adapter; the plain fields above are looked up
     * inside it, not bound by ButterKnife.
     */
    private View headView;

    private RecommendView recommendView;  //广告


    TextView tv_customer_server_1;
    TextView tv_customer_server_2;

    private RtcEngine rtcEngine;

    /**
     * The application object creates the engine from the key, and this activity then keeps its own
     * reference to that engine.
     */
    private void setupRtcEngine() {
        ((AiAiApplication)getApplication()).setRtcEngine(F.Agora_InitKey);

        rtcEngine = ((AiAiApplication)getApplication()).getRtcEngine();
    }

    /**
     * Static, so all instances share it: set true on the first onResume and cleared only when a
     * non-duplicate instance is destroyed.
     */
    public static boolean isStart = false;
    /** True for an instance that finished itself because another one was alive. */
    private boolean isDuplicate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must exist before binding, because ButterKnife looks the annotated views up
        // in it.
        setContentView(R.layout.activity_main_girl);
        ButterKnife.bind(this);
        // Another instance has already reached onResume, so this one marks itself as a duplicate
        // and finishes; its onDestroy then leaves the shared flag and the heartbeat alone.
        if (isStart){
            isDuplicate = true;
            finish();
        }
        // Listens for app-specific actions, and the receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaratec.peiliao.NEW_MESSAGE");
        intentFilter.addAction("com.quaratec.peiliao.WEALTH_REFRESH");
        intentFilter.addAction("com.quaratec.peiliao.REFRESH_MAIN_GIRL");
        intentFilter.addAction("com.quaratec.peiliao.NEED_UPDATE_USER_INFO");
        intentFilter.addAction("com.quaratec.peiliao.FORCEOFFLINE");
        intentFilter.addAction("com.quaratec.peiliao.USERSIGEXPIRED");
        intentFilter.addAction("com.quaratec.peiliao.LOGIN_SUCCES");
        intentFilter.addAction("com.quaratec.peiliao.FORCEOFFLINE");
        intentFilter.addAction("com.quaratec.peiliao.USERSIGEXPIRED");
        intentFilter.addAction("com.quaratec.peiliao.LOGIN_SUCCES");
        registerReceiver(mBroadcastReceiver, intentFilter);
        initView();
        new ConfigTask(this, 0).request(0);

        getBanner();
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing, which loads
        // page 1, the video list and the user info.
        startRefreshing();
        autoLogin();

        // Only a user whose auth state equals AUTH sends the start-waiting request.
        if(F.user.getAuth() == AuthStateEnum.AUTH.getType()){
            new UserStartWaitingTask(this).request(0);
        }
        // 做更新操作
        try {
            // Stores the installed versionCode in F and sends it to the update check; if the
            // package is not found, the stack trace is printed and the check is skipped.
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            F.versionCode = info.versionCode;
            new UpDateTask(this).request(F.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        F.attenMap.clear();

        // Checks the clipboard for a coupon link once for each creation of this screen.
        coupon();

        registerPush();
    }

    public void initView() {
        back.setText("设置");
        back.setBackgroundResource(0);
        title_name.setText("主播首页");

        // Points the refresh and load-more callbacks at this activity.
        recyclerview_refresh.setDelegate(this);
        // bga-refreshlayout 1.1.7 needs the image and colour of its header
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        refreshViewHolder.setOriginalImage(R.drawable.icon);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);


        recyclerViewAdapter = new RecommendBoyRecyclerViewAdapter(recyclerview_list, this);
        recyclerViewAdapter.setOnRVItemClickListener(this);
        recyclerview_list.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview_list.setAdapter(recyclerViewAdapter);
        recyclerview_list.setBackgroundResource(R.color.white);

        // Has to follow the adapter's creation, because initHeadView hands the header to
        // recyclerViewAdapter.
        initHeadView();
        initRingAndVibrate();
        setupRtcEngine();

    }

    /**
     * The null check covers the case where the field was never bound; starting a refresh fires the
     * refresh delegate.
     */
    public void startRefreshing() {
        if (recyclerview_refresh != null) {
            recyclerview_refresh.beginRefreshing();
        }
    }

    //自动登录
    public void autoLogin() {
        new AutoLoginTask(this).request(0);
    }

    /**
     * The dialog cannot be cancelled: retry logs in again and restarts the list refresh, and the
     * other button calls BaseActivity.clearAll.
     */
    public void showAutoLoginDialog() {
        new NormalDialog(this).builder()
                .setMsgCenter()
                .setMsg("网络问题！系统自动登录失败，可以点击重试可自动登录", false)
                .setCancelable(false)
                .settitle("异常提示")
                .setPositiveButton("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoLogin();
                        startRefreshing();
                    }
                }).setNegativeButton("退出软件稍后重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.clearAll();
            }
        }).show();
    }

    //初始化打卡
    public void initPunchCard() {
        // The button shows only when config exists and asks for punch cards. Icon, text and
        // background all follow F.user.isPunchCard(), and the punched-in state shows the clock-out
        // variants.
        ConfigModel configModel = AiAiUtil.getConfigModel();
        if (configModel != null && configModel.isNeedPunchCard()) {
            GlideImageUtil.setPhotoResourceId(this, F.user.isPunchCard() ? R.drawable.main_girl_clock_out_icon : R.drawable.main_girl_clock_in_icon, image_clock_gif);
            text_clock.setText(F.user.isPunchCard() ? "暂停休息" : "开始聊天");
            btn_clock.setBackgroundResource(F.user.isPunchCard() ? R.drawable.btn_clock_out_selector : R.drawable.btn_clock_in_selector);
            btn_clock.setVisibility(View.VISIBLE);
        } else {
            btn_clock.setVisibility(View.GONE);
        }
    }

    //初始化布局
    private void initHeadView() {
        // Inflated with no parent; the adapter receives it further down as the list header.
        headView = LayoutInflater.from(this).inflate(R.layout.head_main_girl, null);
        layout_advert = (LinearLayout) headView.findViewById(R.id.layout_advert);
        btn_fresh = (TextView) headView.findViewById(R.id.btn_fresh);
        layout_banner = (LinearLayout) headView.findViewById(R.id.layout_banner);


        layout_user = (RelativeLayout) headView.findViewById(R.id.layout_user);
        layout_video = (LinearLayout) headView.findViewById(R.id.layout_video);
        layout_point = (LinearLayout) headView.findViewById(R.id.layout_point);
        layout_coin = (LinearLayout) headView.findViewById(R.id.layout_coin);
        image_user_head = (ImageView) headView.findViewById(R.id.image_user_head);
        text_user_nick = (TextView) headView.findViewById(R.id.text_user_nick);
        text_user_price = (TextView) headView.findViewById(R.id.text_user_price);

        text_point = (TextView) headView.findViewById(R.id.text_point);
        text_coin = (TextView) headView.findViewById(R.id.text_coin);

        text_fans = (TextView) headView.findViewById(R.id.text_fans);
        text_atten = (TextView) headView.findViewById(R.id.text_atten);

        text_user_rate = (TextView) headView.findViewById(R.id.text_user_rate);
        text_tip = (TextView) headView.findViewById(R.id.text_tip);
        grid_video = (GridViewForScrollView) headView.findViewById(R.id.grid_video);
        ratingBar = (RatingBar) headView.findViewById(R.id.ratingBar);

        videoAdapter = new VideoGridViewAdapter(this);
        grid_video.setAdapter(videoAdapter);

        recyclerViewAdapter.setHeadView(headView);

        // 初始化广告
        List<AdvertDo> filterAds = AdvertUtil.getInstance().getFilterListAD();
        // A null advert list leaves recommendView null and reports no exposure.
        if (filterAds != null) {
            recommendView = new RecommendView(this, layout_advert);
            // Works on a copy of the filtered list rather than the list returned by AdvertUtil.
            List<AdvertDo> advertDos = new ArrayList<>();
            advertDos.addAll(filterAds);
            // Only lists longer than 2 are trimmed, and then to a single entry (subList(0, 1));
            // a list of 1 or 2 is shown whole. Exposure is reported for what is shown.
            if (advertDos.size() > 2) {
                advertDos = advertDos.subList(0, 1);
            }
            new AdvertExposeTask().request(advertDos);
            recommendView.setData(advertDos);
        }
    }

    public void initHeadData() {
        // Freeze state is checked on every header refresh, so the dialog shows or hides as F.user
        // changes.
        if (F.user.isFreeze()) {
            showFreezeDialog();
        } else {
            dismissFreezeDialog();
        }

        initPunchCard();
        // Passes a default round photo, picked by the user's sex, along with the face URL.
        GlideImageUtil.setPhotoFast(this, GlideCircleTransform.getInstance(this), F.user.getFace(), image_user_head,
                AiAiUtil.getHeadDefaultRoundPhoto(F.user.getSex()));

        text_user_nick.setText(F.user.getNick());
        // Every value comes from F.user, so this method has to run again after user data changes;
        // onResume and two broadcasts do that.
        text_user_price.setText(F.user.getRatePrice() + "金币/分钟");


        text_point.setText("" + F.user.getPoint());//查询积分
        text_coin.setText("" + F.user.getAiCoin());//查询金币

        text_fans.setText("" + F.user.getFans());
        text_atten.setText("" + F.user.getFollows());

        text_user_rate.setText("接听率" + F.user.getAnswerRate() + "%");

        ratingBar.setRating(AiAiUtil.getGirlRating(F.user.getStarLevel()));

        // Each call replaces the previous listeners rather than adding to them.
        layout_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainGirlActivity.this, UserInfo_Woman_Activity.class));
            }
        });
        layout_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainGirlActivity.this, PointShopActivity.class));
            }
        });
        layout_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainGirlActivity.this, RechargeActivity.class));
            }
        });

        text_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores false under VIDEO_TIP as well, so later calls to setVideoList keep the
                // tip hidden.
                text_tip.setVisibility(View.GONE);
                PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.VIDEO_TIP, false);
            }
        });
        btn_fresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the same three requests as a pull-to-refresh, without starting the refresh
                // layout.
                page = 1;
                getRecommend(page, 1);
                getVideoList();
                new UserInfoTask(MainGirlActivity.this).request(F.user.getUserId());
            }
        });
    }


    public void setVideoLayoutVisible(boolean video) {
        layout_video.setVisibility(video ? View.VISIBLE : View.GONE);
    }

    /**
     * Always shows the video area. A null or empty list becomes a single blank UserMedia so the
     * grid has one cell, and only then is the tip shown, if VIDEO_TIP is still true (default
     * true).
     */
    public void setVideoList(List<UserMedia> videoModels) {
        setVideoLayoutVisible(true);
        videoAdapter.clear();
        if (videoModels != null) {
            if (videoModels.size() > 0) {
                videoAdapter.setDatas(videoModels);
            } else {
                // Adds the placeholder to the caller's own list.
                videoModels.add(new UserMedia());
                videoAdapter.setDatas(videoModels);
                text_tip.setVisibility(PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.VIDEO_TIP, true) ? View.VISIBLE : View.GONE);
            }
        } else {
            List<UserMedia> medias = new ArrayList<>();
            medias.add(new UserMedia());
            videoAdapter.setDatas(medias);
            text_tip.setVisibility(PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.VIDEO_TIP, true) ? View.VISIBLE : View.GONE);
        }
    }

    //获取视频列表
    private void getVideoList() {
        new GirlsVideoListTask(this).request(0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume isStart is still false, so the badge is skipped; later resumes
        // recount unread messages.
        if (isStart) {
            setUnreadMessageNum();
        }
        isStart = true;
        // Runs on every resume, so points, coins and punch state match F.user after returning from
        // other screens.
        initHeadData();

        //开始连接
        if (AiAiApplication.getInstance().isHeartBeating()) {
            AiAiApplication.getInstance().beginHeart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the static flag lets the next instance of this screen start normally. A
        // duplicate leaves the flag and the heartbeat to the instance still alive.
        if (!isDuplicate) {
            isStart = false;
            //结束连接
            AiAiApplication.getInstance().endHeart();
        }
        // Runs for a duplicate too, since it also registered the receiver before finishing.
        unregisterReceiver(mBroadcastReceiver);
    }

    @OnClick({R.id.back, R.id.btn_customer_service, R.id.bell, R.id.btn_clock})
    void onClick(View v) {
        // These ids match the four views the ViewBinder gives click listeners.
        switch (v.getId()) {
            case R.id.back://设置
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.bell://消息列表（包括聊天列表）
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.btn_customer_service:
                showCustomerDialog();
                break;
            case R.id.btn_clock: //打卡
                // punchIn is true when not yet punched in, so the click punches in directly; punching
                // out needs confirmation in a dialog.
                boolean punchIn = !F.user.isPunchCard();
                if (punchIn) {
                    new PunchCardTask(this).requestPunch(true);
                } else {
                    new NormalDialog(MainGirlActivity.this).builder().setCancelable(true)
                            .setMsgCenter()
                            .setMsg("休息后将不再出现在热门列表中,且不会收到视频约会邀请提示,影响收益.\n确定休息吗?", false)
                            .settitle("下线打卡").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PunchCardTask(MainGirlActivity.this).requestPunch(false);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        // -1 is the "no position" value and is ignored. The position indexes userModels, which holds
        // the same list as the adapter, blank header entry included.
        if (position != RecyclerView.NO_POSITION) {
            UserModel userModel = userModels.get(position);
            new MainRecommendGreetTask(this).request(userModel.getUserId());
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at page 1 with request code 1, which setData treats as a full
        // replace.
        page = 1;
        getRecommend(page, 1);
        getVideoList();
        new UserInfoTask(this).request(F.user.getUserId());
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more asks for the next page with code 2, which setData appends; returning true lets
        // the layout show its loading state.
        page += 1;
        getRecommend(page, 2);
        return true;
    }

    //推荐
    private void getRecommend(int page, int requestCode) {
        // Page size is fixed at 12, and setData compares result sizes against the same number.
        new MainRecommendTask(this).request(page, 12, requestCode);
    }

    public void getBanner() {
        new BannerTask(this).request(0);
    }


    public void setUnreadMessageNum() {
        // The count is read on the calling thread before the stream starts.
        final long cnt = TIMManager.getInstance().getConversationCount();
        Observable.just(cnt).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, List<TIMConversation>>() {
                    @Override
                    public List<TIMConversation> call(Long count) {
                        List<TIMConversation> timConversations = new ArrayList<>();
                        // Counts only one-to-one (C2C) conversations, leaving out the one whose
                        // peer is "admin".
                        for (long i = 0; i < count; i++) {
                            //获取会话扩展实例
                            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
                            Log.d("ke", "get conversation. type: " + conversation.getType());
                            if (TIMConversationType.C2C.equals(conversation.getType()) && !(conversation.getPeer().equals("admin"))) {
                                timConversations.add(conversation);
                            }
                        }
                        return timConversations;
                    }
                }).subscribe(new Action1<List<TIMConversation>>() {
            @Override
            public void call(final List<TIMConversation> timConversations) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sums the unread counts: with 3 and 2 unread in two chats the badge shows
                        // 5, and with 0 it is hidden.
                        long totalUnreadCount = 0;
                        for (TIMConversation conversation : timConversations) {
                            totalUnreadCount += conversation.getUnreadMessageNum();// 获取朋友的未读消息计数
                        }
                        text_msg_num.setVisibility(totalUnreadCount > 0 ? View.VISIBLE : View.GONE);
                        text_msg_num.setText("" + totalUnreadCount);
                    }
                });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error is only logged, and the badge keeps its previous value.
                Log.e("ke", "unread message count failed", throwable);
            }
        });


    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is tested on its own. NEW_MESSAGE also rings and vibrates, and
            // FORCEOFFLINE or USERSIGEXPIRED go to reLogin.
            String action = intent.getAction();
            if (action.equals("com.quaratec.peiliao.NEW_MESSAGE")) {
                setUnreadMessageNum();
                ringAndVibrate();
            }
            if (action.equals("com.quaratec.peiliao.LOGIN_SUCCES")) {
                setUnreadMessageNum();
            }
            if (action.equals("com.quaratec.peiliao.WEALTH_REFRESH")) {
                //刷新钱包数据
                initHeadData();
            }
            if (action.equals("com.quaratec.peiliao.NEED_UPDATE_USER_INFO")) {
                startRefreshing();
            }

            if (action.equals("com.quaratec.peiliao.REFRESH_MAIN_GIRL")) {
                initHeadData();
                // Hides the video area until setVideoList shows it again after the refresh that
                // follows.
                setVideoLayoutVisible(false);
                startRefreshing();
            }
            if (action.equals("com.quaratec.peiliao.FORCEOFFLINE") || action.equals("com.quaratec.peiliao.USERSIGEXPIRED")) {
                reLogin();
            }
        }

    };

    /**
     * Code 1 replaces everything and puts a blank UserModel at index 0 for the header; code 2
     * appends. A null list changes nothing, including the load-more flag.
     */
    public void setData(List<UserModel> userModels, int requestCode) {
        if (userModels != null) {
            // Measured before the placeholder goes in: 12 results keep the load-more footer, and 7
            // hide it.
            isLoadMoreView = userModels.size() >= 12;
            switch (requestCode) {
                case 1:
                    this.userModels.clear();
                    userModels.add(0, new UserModel());
                    recyclerViewAdapter.clear();
                    recyclerViewAdapter.setDatas(userModels);
                    break;
                case 2:
                    recyclerViewAdapter.addMoreDatas(userModels);
                    break;
            }
            // After code 1, this list holds the placeholder followed by the page, in the adapter's
            // order.
            this.userModels.addAll(userModels);
        }
    }

    /**
     * Ends whichever of refresh or load-more was running and applies the footer flag from the
     * latest setData.
     */
    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
        recyclerview_refresh.setIsShowLoadingMoreView(isLoadMoreView);
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; other keys get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        List<AdvertDo> advertDos = AdvertUtil.getInstance().getLogoutAD();

        // When an exit advert exists and the user has not disabled it, back shows the first advert
        // and reports its exposure instead of leaving.
        if (advertDos != null && advertDos.size() > 0 && !F.user.isDisableLogoutAd()) {
            new AdvertExitDialog(this, advertDos.get(0)).showDialog();
            List<AdvertDo> expose_ad = new ArrayList<>();
            expose_ad.add(advertDos.get(0));
            new AdvertExposeTask().request(expose_ad);
        } else {
            // Two back presses within 2000 ms exit. A second press 1500 ms after the toast
            // finishes the screen; one 2500 ms after shows the toast again and restarts the
            // window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                MainGirlActivity.this.finish();
                super.onBackPressed();
            }
        }
        // Every branch marks the back key as consumed.
        return true;

    }

    private Ringtone ringtone = null;
    private Vibrator vibrator = null;

    private void initRingAndVibrate() {
        // With no default notification sound the ringtone stays null, and ringAndVibrate skips it.
        Uri notificationUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
        if (notificationUri != null) {
            ringtone = RingtoneManager.getRingtone(this, notificationUri);
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    private void ringAndVibrate() {
        // 消息铃声
        if (PropertiesUtil.getInstance().getBoolean("ring_on_off", true) && ringtone != null) {
            ringtone.play();
        }
        // 震动
        if (PropertiesUtil.getInstance().getBoolean("vibrate_on_off", true) && vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    public void setBanners(List<BannerModel> bannerModels) {
        // A null or empty list leaves the banner area untouched.
        if (bannerModels == null || bannerModels.size() == 0) {
            return;
        }
        recyclerViewAdapter.setBanners(bannerModels);
        if (headView != null) {
            // Each call adds another banner view to layout_banner, and the head view is handed to
            // the adapter again.
            layout_banner.addView(BannerView.getBannerView(this, bannerModels));
            recyclerViewAdapter.setHeadView(headView);
        }

    }

    Dialog dialog;

    public void showCustomerDialog() {
        // Builds a new dialog only when none is showing, so repeated taps do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_customer_account, null);
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            final ConfigModel configModel = AiAiUtil.getConfigModel();
            // Without config, the two labels keep their layout text and the copy buttons get no
            // listener.
            if (configModel != null) {
                tv_customer_server_1 = (TextView) view.findViewById(R.id.tv_customer_server_1);
                tv_customer_server_2 = (TextView) view.findViewById(R.id.tv_customer_server_2);
                tv_customer_server_1.setText(MessageFormat.format("QQ客服:{0}", configModel.getQqServer()));
                tv_customer_server_2.setText(MessageFormat.format("微信客服:{0}", configModel.getWechatServer()));


                view.findViewById(R.id.btn_copy_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies the raw account value, not the labelled text, then closes the
                        // dialog.
                        ClipData myClip = ClipData.newPlainText("text", configModel.getQqServer());
                        cm.setPrimaryClip(myClip);
                        MainGirlActivity.this.dismissCustomerDialog();
                        Toast.makeText(MainGirlActivity.this, "复制成功!", Toast.LENGTH_SHORT).show();
                    }
                });

                view.findViewById(R.id.btn_copy_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("text", configModel.getWechatServer());
                        cm.setPrimaryClip(myClip);
                        MainGirlActivity.this.dismissCustomerDialog();
                        Toast.makeText(MainGirlActivity.this, "复制成功!", Toast.LENGTH_SHORT).show();
                    }
                });


            }

            RelativeLayout lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
            WindowManager wm = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            dialog = new Dialog(this, R.style.DialogStyle);
            dialog.setContentView(view);
            // The dialog width is 85% of the display width, so 1080 px gives 918.
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                    .getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
            dialog.show();
        }
    }

    public void dismissCustomerDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog couponDialog;

    private void coupon() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        // Reads only the first clip item, and only when it has text.
        if (clipData != null && clipData.getItemAt(0) != null && clipData.getItemAt(0).getText() != null) {
            String url = clipData.getItemAt(0).getText().toString();
            // Any non-blank text containing "coupon" is sent to CouponTask unchanged.
            if (StringUtil.isNotBlank(url) && url.contains("coupon")) {
                new CouponTask(this).request(url);
            }
        }
    }

    /**
     * Builds a new dialog on each call; couponDialog keeps the latest one, which the OK button
     * dismisses.
     */
    public void showCouponDialog(CouponModel model) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_coupon, null);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        ImageView iv_advert = (ImageView) view.findViewById(R.id.iv_advert);


        tv_desc.setText(model.getDesc());
        GlideImageUtil.setPhotoFast(this, GlideRoundTransform.getInstance(this), model.getImageUrl(),
                iv_advert, R.drawable.photo_default);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponDialog != null && couponDialog.isShowing()) {
                    couponDialog.dismiss();
                }
            }
        });
        couponDialog = new Dialog(this, R.style.DialogStyle);
        couponDialog.setContentView(view);

        couponDialog.show();
        // After show(), the window is set to a fixed 295 x 275 dp, converted by ScreenUtil.
        Window win = couponDialog.getWindow();
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = ScreenUtil.dip2px(this, 295);
        wl.height =  ScreenUtil.dip2px(this, 275);
        win.setAttributes(wl);
    }

    private void registerPush() {
        // Registers for push with the user id as the account, then starts the push service;
        // success and failure are only logged.
        if (F.user != null) {
            XGPushManager.registerPush(AiAiApplication.getInstance(), "" + F.user.getUserId(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    LogUtil.d("信鸽注册成功");
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    LogUtil.d("信鸽注册失败---" + errCode + "---" + msg);
                }
            });

            Intent service = new Intent(AiAiApplication.getInstance(), XGPushService.class);
            AiAiApplication.getInstance().startService(service);
        }
    }
}
