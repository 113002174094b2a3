/*
 * Binds advert items into an AdapterView list of recommended games, using item_recommend_app, the
 * same layout the recycler adapter uses for its banner and ranked rows. fillData always hides the
 * banner slot and the rank label, shows the advert block, and fills icon, player count, bracketed
 * name and description. The action button depends on the item's tag: tag 1 is a download advert
 * whose button state follows util.checkApp on the package name, and tag 2 is a link opened in
 * WebViewActivity. Clicks read the item back from the tag stored on the button during binding.
 */
package com.quaratec.peiliao.advert.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.DownloadService;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.task.AdvertDownloadCountTask;
import com.quaratec.peiliao.advert.util.AppInfoUtil;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.WebViewActivity;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

import java.text.MessageFormat;

/**
 * 推荐游戏界面，游戏列表
 *
 */
public class RecommendAppListViewAdapter extends BGAAdapterViewAdapter<AdvertDo> {

    private BaseActivity activity;
    /**
     * Built once from the activity in the constructor and reused for the checkApp call on every
     * row.
     */
    private AppInfoUtil util = null;

    public RecommendAppListViewAdapter(BaseActivity activity) {
        super(activity, R.layout.item_recommend_app);
        this.activity = activity;
        util = new AppInfoUtil(activity);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int index, final AdvertDo model) {
        LinearLayout layout_banner = bgaViewHolderHelper.getView(R.id.layout_banner);
        RelativeLayout layout_advert = bgaViewHolderHelper.getView(R.id.layout_advert);
        // Both visibilities are set on every bind because the shared layout also holds the banner
        // slot and the rank, and views are reused.
        layout_banner.setVisibility(View.GONE);
        layout_advert.setVisibility(View.VISIBLE);

        GlideImageUtil.setPhotoFast(activity, null, model.getIconUrl(), bgaViewHolderHelper.getImageView(R.id.iv_icon), R.drawable.photo_default);
        // MessageFormat groups digits of a number argument by the default locale, so 12345
        // downloads shows as 12,345 in an English locale.
        bgaViewHolderHelper.setText(R.id.tv_count, MessageFormat.format("{0}人在玩", model.getDownloads()))
                .setVisibility(R.id.tv_rank, View.GONE)
                .setText(R.id.tv_name, MessageFormat.format("【{0}】", model.getAppName()))
                .setText(R.id.tv_state, model.getDesc());
        TextView install = bgaViewHolderHelper.getTextView(R.id.tv_option);
        // Tag 1 leads to the 安装 or 已安装 state, tag 2 to an always-enabled 打开 button; for any other
        // tag the button is not updated here.
        if(model.getTag() == 1) {
            if (util.checkApp(model.getPackName())) {
                install.setText("安装");
                install.setEnabled(true);
                // The item is kept on the view so the click uses the binding this row has when
                // clicked, not one from before it was recycled.
                install.setTag(model);
                install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdvertDo model = (AdvertDo) v.getTag();
                        if (model != null) {
                            if (model.getTag() == 1) {
                                if (!StringUtil.isBlank(model.getLinkUrl())) {
                                    activity.showCustomToast(MessageFormat.format("{0}正在下载...", model.getAppName()));
                                    // The second argument is a pseudo-random int from 0 to 99;
                                    // once the download is started, AdvertDownloadCountTask
                                    // reports it.
                                    DownloadService.downNewFile(model.getLinkUrl(), (int) (Math.random() * 100), model.getAppName(), activity);
                                    new AdvertDownloadCountTask(activity).request(model);
                                }
                            } else if (model.getTag() == 2) {
                                activity.startActivity(new Intent(activity, WebViewActivity.class)
                                        .putExtra("url", model.getLinkUrl()).putExtra("title", model.getAppName()));
                            }
                        }
                    }
                });
            } else {
                install.setText("已安装");
                // Disabled, so a click listener set during an earlier binding of this view does
                // not fire.
                install.setEnabled(false);
            }
        }else if(model.getTag() == 2){
            install.setText("打开");
            install.setEnabled(true);
            install.setTag(model);
            install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current item from the view's tag; a null tag makes the click do
                    // nothing.
                    AdvertDo model = (AdvertDo) v.getTag();
                    if (model != null) {
                        activity.startActivity(new Intent(activity, WebViewActivity.class)
                                .putExtra("url", model.getLinkUrl()).putExtra("title", model.getAppName()));
                    }
                }
            });
        }

    }

}
