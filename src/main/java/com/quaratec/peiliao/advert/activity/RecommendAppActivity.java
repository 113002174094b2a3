/*
 * Shows list-slot adverts under an optional banner header, with pull-to-refresh, and reports
 * exposure for what is shown. Leaving the screen, by the back view or the back key, first offers
 * the first popup advert in a dialog when one is cached. The dialog's cancel button closes the
 * activity. Tapping its image starts the APK download through DownloadService, reports a download
 * count and closes only the dialog. One dialog exists at a time.
 */
package com.quaratec.peiliao.advert.activity;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.DownloadService;
import com.quaratec.peiliao.advert.adapter.RecommendAppRecyclerViewAdapter;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.task.AdvertDownloadCountTask;
import com.quaratec.peiliao.advert.task.AdvertExposeTask;
import com.quaratec.peiliao.advert.util.AdvertUtil;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.dialog.TxDialog;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩推荐
 */
public class RecommendAppActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.title_name)
    TextView title_name;

    @OnClick(R.id.back)
    void Onclick(View v) {
        switch (v.getId()) {
            case R.id.back:
                List<AdvertDo> list = AdvertUtil.getInstance().getPopupAD();
                if (list != null && list.size() > 0) {
                    // Only the first popup advert is shown, and only that one is reported as
                    // exposed.
                    showAdvertDialog(list.get(0));
                    List<AdvertDo> expose_ad = new ArrayList<AdvertDo>();
                    expose_ad.add(list.get(0));
                    new AdvertExposeTask().request(expose_ad);
                } else {
                    finish();
                }
                break;
        }
    }

    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;

    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;

    private RecommendAppRecyclerViewAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_app);
        ButterKnife.bind(this);
        initView();
        getRecommendApp();
    }

    private void initView() {
        title_name.setText("精彩应用");
        recyclerview_refresh.setDelegate(this);
        // bga-refreshlayout 1.1.7 needs the image and colour of its header
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, false);
        refreshViewHolder.setOriginalImage(R.drawable.icon);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);
        adapter = new RecommendAppRecyclerViewAdapter(recyclerview_list, this);
        recyclerview_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview_list.setAdapter(adapter);
        recyclerview_list.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void getRecommendApp() {
        completeRequest();
        List<AdvertDo> advertDos = new ArrayList<AdvertDo>();
        // Copied into a fresh list, so inserting the header element below does not change the list
        // AdvertUtil holds.
        advertDos.addAll(AdvertUtil.getInstance().getListAD());

        //获取顶部广告
        List<AdvertDo> banner_data = AdvertUtil.getInstance().getBannerAD();
        //统计广告曝光数量
        new AdvertExposeTask().request(banner_data);

        /**
         * 有数据再加上头
         */
        if (advertDos.size() > 0) {
            //默认给相应的banner添加上头部因为需要banner广告位
            if(banner_data!=null&&banner_data.size()>0){
                // A blank AdvertDo goes at index 0 only when the list and the banners are both
                // non-empty. For example, 3 list adverts plus banners give 4 items, with the blank
                // one first.
                AdvertDo top_do = new AdvertDo();
                advertDos.add(0,top_do);
            }
            //统计广告曝光数量
            new AdvertExposeTask().request(advertDos);
            adapter.setDatas(advertDos);
        } else {
            adapter.clear();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The adapter's first rank is set back to 1 before the list is rebuilt.
        adapter.setFirstRank(1);
        getRecommendApp();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * 完成刷新操作
     */
    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    /**
     * The popup dialog and its views are kept so the cancel and image listeners can close the
     * current dialog.
     */
    private TxDialog dialog;
    private ImageView iv_advert;
    private TextView btn_cancel;
    public void showAdvertDialog(AdvertDo advertDo) {
        // Any earlier dialog is cancelled first, so repeated back presses never stack dialogs.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        CardView layout = (CardView) getLayoutInflater().inflate(R.layout.dialog_recommend_exit, null);
        btn_cancel = (TextView) layout.findViewById(R.id.btn_cancel);
        iv_advert = (ImageView) layout.findViewById(R.id.iv_advert);
        GlideImageUtil.setPhotoFast(this, null, advertDo.getImageUrl(), iv_advert, R.drawable.photo_default);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
                // Cancel closes the dialog and then leaves the screen.
                finish();
            }
        });
        // The advert travels in the view tag, so one shared listener serves any dialog.
        iv_advert.setTag(R.id.image_tag,advertDo);
        iv_advert.setOnClickListener(downOnClick);
        dialog = new TxDialog(this, R.style.DialogStyle);
        // 宽度比例
        dialog.setDialogSize((int) (mScreenWidth * 0.8), ScreenUtil.getScreenWidth(this));
        dialog.setMyContentView(layout);
        dialog.show();
    }

    // 触发下载的跳转
    private View.OnClickListener downOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AdvertDo advertDo = (AdvertDo)v.getTag(R.id.image_tag);
            if (advertDo != null) {
                // The advert id becomes the notification id, so DownloadService skips repeat taps
                // on an advert that is already downloading. A blank link skips the download.
                if(StringUtil.isNotBlank(advertDo.getLinkUrl())){
                    DownloadService.downNewFile(advertDo.getLinkUrl(), advertDo.getId(), advertDo.getAppName(),RecommendAppActivity.this);
                }
                // The download count is sent even when no download started.
                new AdvertDownloadCountTask(RecommendAppActivity.this).request(advertDo);
                // Only the dialog closes. The activity stays open.
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, whether the popup is shown or the activity
        // finishes. Other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                List<AdvertDo> list = AdvertUtil.getInstance().getPopupAD();
                if (list != null && list.size() > 0) {
                    showAdvertDialog(list.get(0));
                    List<AdvertDo> expose_ad = new ArrayList<AdvertDo>();
                    expose_ad.add(list.get(0));
                    new AdvertExposeTask().request(expose_ad);
                } else {
                    finish();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }


}
