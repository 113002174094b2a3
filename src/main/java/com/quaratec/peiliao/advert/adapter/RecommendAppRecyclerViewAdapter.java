/*
 * Binds advert items into a RecyclerView for the ranked recommended-game list, where an item with
 * id 0 can stand for a banner slot. The banner adverts are fetched from AdvertUtil once at
 * construction. When an item has id 0 and that banner list is non-empty, the row hosts an
 * AdvertBannerView and hides the advert block. Other rows show a rank from firstRank and the row
 * index, coloured for the top three. They also show icon, count, name, description and an action
 * button whose behaviour depends on the item's tag.
 */
package com.quaratec.peiliao.advert.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.DownloadService;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.task.AdvertDownloadCountTask;
import com.quaratec.peiliao.advert.util.AdvertUtil;
import com.quaratec.peiliao.advert.util.AppInfoUtil;
import com.quaratec.peiliao.advert.view.AdvertBannerView;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.WebViewActivity;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * 推荐游戏页，游戏列表
 */
public class RecommendAppRecyclerViewAdapter extends BGARecyclerViewAdapter<AdvertDo> {
	private BaseActivity activity;
	private AppInfoUtil util = null;

	/**
	 * Captured once in the constructor; when null or empty, items with id 0 are drawn as ordinary
	 * advert rows and no rank offset is applied.
	 */
	private List<AdvertDo> bannerAD;
	/**
	 * Rank of the first advert row; each row's rank follows from its index, after the banner slot.
	 */
	private int firstRank = 1;

	public RecommendAppRecyclerViewAdapter(RecyclerView recyclerView,	BaseActivity activity) {
		super(recyclerView, R.layout.item_recommend_app);
		this.activity = activity;
		this.bannerAD = AdvertUtil.getInstance().getBannerAD();
		this.firstRank = 1; //初始化为榜单排名序号
		util = new AppInfoUtil(activity);
	}

	/**
	 * Sets the rank of the first advert row (1 for the top of the list).
	 */
	public void setFirstRank(int firstRank){
		this.firstRank = firstRank;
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
		// The banner branch needs both an id of 0 and at least one banner advert; otherwise the
		// item falls through to the ranked advert row.
		if(model.getId() == 0 && bannerAD != null && bannerAD.size() > 0){ //广告轮播图
			// Clearing first stops a recycled row from stacking a new banner view on top of one
			// added in an earlier bind.
			layout_banner.removeAllViews();
			layout_banner.addView(AdvertBannerView.getBannerView(activity, bannerAD));
			layout_banner.setVisibility(View.VISIBLE);
			layout_advert.setVisibility(View.GONE);
		}else{
			layout_banner.setVisibility(View.GONE);
			layout_advert.setVisibility(View.VISIBLE);
			GlideImageUtil.setPhotoFast(activity, null, model.getIconUrl(), bgaViewHolderHelper.getImageView(R.id.iv_icon), R.drawable.photo_default);
			// Example: firstRank 1, a banner item at index 0 and this item at index 1 give 1 + 1 -
			// 1 = 1; with no banner slot, index 0 gives rank 1 directly.
			int rank = firstRank + index;
			// Only item 0 is tested, so the one-step offset accounts for a banner slot at position
			// 0 and no other.
			if (getItem(0).getId() == 0 && bannerAD != null && bannerAD.size() > 0) {
				rank--;
			}
			// Ranks 1, 2 and 3 get fixed ARGB colours; any other rank, including values from a
			// larger firstRank, keeps text_default_d.
			int color = ContextCompat.getColor(activity, R.color.text_default_d);
			switch (rank) {
				case 1:
					color = Color.argb(255, 255, 240, 0);
					break;
				case 2:
					color = Color.argb(255, 124, 147, 157);
					break;
				case 3:
					color = Color.argb(255, 255, 136, 94);
					break;
				default:
					break;
			}
			// The colour switch above uses the same rank that is shown.
			bgaViewHolderHelper.setText(R.id.tv_count, MessageFormat.format("{0}人在玩", model.getDownloads()))
				.setText(R.id.tv_rank, String.valueOf(rank))
				.setTextColor(R.id.tv_rank, color)
				.setText(R.id.tv_name, MessageFormat.format("【{0}】", model.getAppName()))
				.setText(R.id.tv_state, model.getDesc());
			TextView install = bgaViewHolderHelper.getTextView(R.id.tv_option);
			// Tag 1 picks 安装 or 已安装 from checkApp on the package name; tag 2 gives an enabled 打开
			// button that opens WebViewActivity.
			if(model.getTag() == 1) {
				if(util.checkApp(model.getPackName())){
					install.setText("安装");
					install.setEnabled(true);
					// The item goes on the view so the click handler uses this row's current
					// binding even after recycling.
					install.setTag(model);
					install.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AdvertDo model = (AdvertDo) v.getTag();
								if(model != null){
									if(model.getTag() == 1){
										if(!StringUtil.isBlank(model.getLinkUrl())){
											activity.showCustomToast(MessageFormat.format("{0}正在下载...", model.getAppName()));
											// The second argument is a pseudo-random int from 0 to
											// 99; after the download is started,
											// AdvertDownloadCountTask reports it for this item.
											DownloadService.downNewFile(model.getLinkUrl(), (int) (Math.random() * 100), model.getAppName(), activity);
											new AdvertDownloadCountTask(activity).request(model);
										}
									}else if(model.getTag() == 2){
										activity.startActivity(new Intent(activity, WebViewActivity.class)
												.putExtra("url", model.getLinkUrl()).putExtra("title", model.getAppName()));
									}
								}
							}
						});
				}else{
					install.setText("已安装");
					// Disabling the view keeps a listener left from an earlier binding of this row
					// from performing a click.
					install.setEnabled(false);
				}
			}else if(model.getTag() == 2){
				install.setText("打开");
				install.setEnabled(true);
				install.setTag(model);
				install.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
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

}
