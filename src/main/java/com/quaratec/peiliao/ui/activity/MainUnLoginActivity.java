/*
 * Runs the home screen for a user who is not logged in: a pull-to-refresh list of hot items with
 * an optional banner row at position 0, inline videos, and buttons that open login and
 * registration. onCreate binds views, builds the list in initView, sends config, update and banner
 * requests, and then begins refreshing, which asks for page 1. setData and setBanners fill both
 * the adapter and the models list. models is the same list object that mCalculator uses to choose
 * the active video while the list scrolls. After a page-1 refresh, MyHandler starts the first
 * video one second later.
 */
package com.quaratec.peiliao.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.MainUnloginHotRecyclerViewAdapter;
import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.model.main.HotGirlFriendModel;
import com.quaratec.peiliao.net.task.BannerTask;
import com.quaratec.peiliao.net.task.ConfigTask;
import com.quaratec.peiliao.net.task.MainHotTask;
import com.quaratec.peiliao.net.task.UpDateTask;
import com.quaratec.peiliao.util.PermissionsChecker;
import com.quaratec.peiliao.util.StringUtil;
import com.waynell.videolist.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.waynell.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.waynell.videolist.visibility.scroll.ItemsPositionGetter;
import com.waynell.videolist.visibility.scroll.RecyclerViewItemPositionGetter;
import com.waynell.videolist.widget.TextureVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainUnLoginActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {
    /**
     * Sent as the last argument of every hot-list request in getHotList.
     */
    private final int MAIN_UNLOGIN_FEMALE = 2;
    /**
     * Used when PermissionsActivity is launched and again in onActivityResult to recognise that
     * result.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };
    /**
     * Created in initView and read in onResume, so initView has to run before the first resume.
     */
    PermissionsChecker mPermissionsChecker; // 权限检测器
    LinearLayoutManager layoutManager;
    /**
     * Starts at 0, so current time minus 0 is always over 2000 ms and the first back press only
     * shows the toast.
     */
    private long mExitTime; //退出程序时的系统时间，防止连续点退出按钮
    public static boolean isStart = false;
    /** True for an instance that finished itself because another one was alive. */
    private boolean isDuplicate = false;

    /**
     * Set by ButterKnife.bind in onCreate and set back to null by the binder's unbind.
     */
    @Bind(R.id.title_name) TextView title_name;
    @Bind(R.id.text_list_none) TextView text_list_none;
    @Bind(R.id.recyclerview_refresh) BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list) RecyclerView recyclerview_hot_list;
    @Bind(R.id.layout_login_regist) LinearLayout layout_login_regist;
    @Bind(R.id.layout_main_tip_login) LinearLayout layout_main_tip_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_unlogin);
        // Must come before initView, which reads every bound field.
        ButterKnife.bind(this);
        // isStart is static and is set true in onResume and false in onDestroy, except in a
        // duplicate's. A second instance created while another is alive closes itself. Setup
        // below still runs for this instance, because finish() does not return early.
        if (isStart) {
            isDuplicate = true;
            finish();
        }
        // A duplicate instance still gets here after finish(), so it also builds the list and
        // sends the requests below.
        initView();
        //检查配置
        new ConfigTask(this, 0).request(0);

        try {
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            // Stored in F before the update request reads it; if the package lookup throws, the
            // update check is skipped.
            F.versionCode = packageInfo.versionCode;
            //检查升级
            new UpDateTask(this).request(F.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getBanner();
        // Calls the delegate set in initView, onBGARefreshLayoutBeginRefreshing, which requests
        // page 1 of the hot list.
        recyclerview_refresh.beginRefreshing();
    }

    public void initView() {
        findViewById(R.id.back).setVisibility(View.GONE);

        title_name.setText(getResources().getString(R.string.app_name));

        recyclerview_refresh.setDelegate(this);
        // bga-refreshlayout 1.1.7 needs the image and colour of its header
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        refreshViewHolder.setOriginalImage(R.drawable.icon);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);
        // Off at first; setData turns it on whenever a page has at least 10 items.
        recyclerview_refresh.setIsShowLoadingMoreView(false);
        recyclerViewAdapter = new MainUnloginHotRecyclerViewAdapter(recyclerview_hot_list, this);
        recyclerViewAdapter.setOnRVItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview_hot_list.setLayoutManager(layoutManager);
        recyclerview_hot_list.setAdapter(recyclerViewAdapter);

        // Stays null until this point, which is why the scroll callbacks check it before use.
        mItemsPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, recyclerview_hot_list);
        recyclerview_hot_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The stored state goes to mCalculator in onScrolled; when scrolling reaches idle
                // and the list has data, the calculator picks the active item.
                mScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !models.isEmpty() && mCalculator != null && mItemsPositionGetter != null) {
                    mCalculator.onScrollStateIdle(mItemsPositionGetter);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mCalculator != null && mItemsPositionGetter != null) {
                    mCalculator.onScrolled(mItemsPositionGetter, mScrollState);
                }
            }
        });

        // Shown only when a page-1 result comes back empty.
        text_list_none.setText("服务器的锅,下拉刷新一下呗");

        // Null before this line, which is why onDestroy, the refresh callback and setData all
        // check myHandler.
        myHandler = new MyHandler(this);

        mPermissionsChecker = new PermissionsChecker(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the flag is only true after an instance has become visible.
        isStart = true;

        // Any missing permission opens PermissionsActivity; if the user denies it,
        // onActivityResult closes this screen.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
        resumeVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video in the adapter's data so none keeps playing while the screen is
        // hidden.
        stopVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A duplicate leaves the flag to the instance still alive.
        if (!isDuplicate)
            isStart = false;
        // Drops the delayed start-video message, so it cannot call startVideo after the activity
        // is gone.
        if (myHandler != null)
            myHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.layout_main_tip_login, R.id.btn_register, R.id.btn_login})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_main_tip_login://手动取消弹窗
                // Hides the tip; tapping a row's btn_video shows it again through
                // setTipVisibility(true).
                setTipVisibility(false);
                break;
            case R.id.btn_register:
                startActivity(new Intent(MainUnLoginActivity.this, Register_Simple_Activity.class));
                break;
            case R.id.btn_login:
                startActivity(new Intent(MainUnLoginActivity.this, LoginActivity.class));
                break;
        }
    }

    public void setTipVisibility(boolean isVisible) {
        layout_main_tip_login.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Example: a press at 10000 ms shows the toast and stores 10000. A second press at
            // 11500 ms is 1500 ms later, so the screen closes. A press at 12500 ms instead is past
            // 2000 ms, so the toast shows again and the time is reset.
            if ((System.currentTimeMillis() - mExitTime) > 2000L) {
                Toast.makeText(MainUnLoginActivity.this, "再按一次退出！", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                super.onBackPressed();
            }
            // The back key is consumed either way, so the default back handling only runs through
            // the explicit onBackPressed call.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理权限返回结果
         */
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    /******************************************************************** list ************************************************************************/
    MainUnloginHotRecyclerViewAdapter recyclerViewAdapter;
    /**
     * mCalculator receives this same list object in its initializer, so models is only ever
     * changed in place (clear, add, addAll) and never reassigned. It has to be declared above
     * mCalculator so it is not null when passed.
     */
    List<HotGirlFriendModel> models = new ArrayList<>();
    List<BannerModel> banners = new ArrayList<>();
    private ItemsPositionGetter mItemsPositionGetter;
    private SingleListViewItemActiveCalculator mCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), models);
    /**
     * 0 is RecyclerView.SCROLL_STATE_IDLE.
     */
    private int mScrollState = 0;
    /**
     * Only ever set to true, so once the first refresh has started, every later page-1 result
     * schedules auto-play.
     */
    private boolean isPushRefresh = false;

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View v, int i) {
        switch (v.getId()) {
            case R.id.video_view:
                TextureVideoView video_view = (TextureVideoView) v;
                if (video_view.isPlaying()) {
                    video_view.pause();
                    viewGroup.findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
                } else {
                    video_view.resume();
                    viewGroup.findViewById(R.id.btn_play).setVisibility(View.GONE);
                }
                break;
            case R.id.btn_video:
                setTipVisibility(true);
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View v, int position) {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        /*清除待执行的延迟播放任务*/
        if (myHandler != null) {
            // Clears any pending delayed start before the reload, so an old auto-play message
            // cannot run against data that is about to change.
            myHandler.removeCallbacksAndMessages(null);
        }
        getHotList(1, 1);
        isPushRefresh = true;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means the layout never starts a load-more; no page after 1 is requested
        // from here.
        return false;
    }

    public void startVideo() {
        if (recyclerViewAdapter.getItemCount() > 0) {
            HotGirlFriendModel firstModel;
            // With a banner row at index 0, the first real item is at index 1. Example: banners
            // loaded and items [placeholder, A, B] picks A; without banners, index 0 is used.
            if (banners != null && banners.size() > 0 && recyclerViewAdapter.getItemCount() >= 2) {
                firstModel = recyclerViewAdapter.getItem(1);
            } else {
                firstModel = recyclerViewAdapter.getItem(0);
            }
            // Items with a blank media URL have no video, so nothing is started for them.
            if (firstModel != null && !StringUtil.isBlank(firstModel.getMediaUrl())) {
                firstModel.startVideo();
            }
        }
    }

    //自动播放 首个播放
    public void resumeVideo() {
        if (hasData()) {
            // Skipped while models is empty, since the calculator works over that same list.
            mCalculator.setCurrentItem();
        }
    }

    public void stopVideo() {
        // This local variable hides the field and walks the adapter's data instead.
        List<HotGirlFriendModel> models = recyclerViewAdapter.getDatas();
        for (HotGirlFriendModel model : models) {
            model.stopVideo();
        }
    }

    /******************************************************** network ********************************************************/
    /*延迟播放首个视频*/
    MyHandler myHandler = null;

    //首页列表
    MainHotTask hotTask = null;

    public void getHotList(int page, int requestType) {
        // One task is created on first use and then reused for every later page request.
        if (hotTask == null) {
            hotTask = new MainHotTask(this);
        }
        // Asks for 10 items per page, the same size setData compares against when it turns on
        // loading more.
        hotTask.request(0L, page, 10, requestType, MAIN_UNLOGIN_FEMALE);
    }

    public void completeRequest() {
        // Ends both the refresh and load-more states, whichever one is running.
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    public void getBanner() {
        new BannerTask(this).request(0);
    }

    public void setBanners(List<BannerModel> banners) {
        // A null or empty banner list changes nothing.
        if (banners != null && banners.size() != 0) {
            this.banners.addAll(banners);
            recyclerViewAdapter.setBanners(banners);
            // Adds a placeholder model at index 0 of both models and the adapter, so positions
            // stay in step with the banner row.
            models.add(0, new HotGirlFriendModel());
            recyclerViewAdapter.addFirstItem(new HotGirlFriendModel());
        }
    }

    public void setData(List<HotGirlFriendModel> models, int pageDataType) {
        // Called before the null check, so the refresh header stops even when no data arrives.
        completeRequest();
        if (models == null) {
            return;
        }
        recyclerview_refresh.setIsShowLoadingMoreView(models.size() >= 10);
        switch (pageDataType) {
            case 1:
                stopVideo();//释放旧资源
                if (models.size() > 0) {
                    text_list_none.setVisibility(View.GONE);
                    // Only cleared when the new page has items; an empty page 1 keeps the old rows
                    // and shows text_list_none.
                    this.models.clear();
                    if (banners != null && banners.size() > 0) {
                        // This changes the caller's list in place, so the same placeholder reaches
                        // the adapter here and this.models at the addAll below.
                        models.add(0, new HotGirlFriendModel());//轮播图数据模型数据
                    }
                    recyclerViewAdapter.setDatas(models);
                } else {
                    text_list_none.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                recyclerViewAdapter.addMoreDatas(models);
                break;
        }

        // Runs for every page type, so models keeps the same rows as the adapter, banner
        // placeholder included.
        this.models.addAll(models);

        if (pageDataType == 1 && isPushRefresh) {
            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
                // Replaces any earlier pending start and posts message 1, which MyHandler turns
                // into startVideo after 1000 ms.
                myHandler.sendEmptyMessageDelayed(1, 1 * 1000);
            }
        }
    }

    public boolean hasData() {
        return models != null && models.size() > 0;
    }

    /**
     * 延迟播放首个视频
     */
    static class MyHandler extends Handler {
        /**
         * Message handling goes through this weak reference to reach the activity.
         */
        WeakReference<MainUnLoginActivity> mActivityWeakReference;
        BaseActivity activity;

        MyHandler(MainUnLoginActivity activity) {
            this.activity = activity;
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            // Only what == 1, the message posted by setData, does anything here; it starts the
            // first video of the activity.
            switch (msg.what) {
                case 1://第一个视频播放
                    mActivityWeakReference.get().startVideo();
                    break;
            }
        }
    }
}
