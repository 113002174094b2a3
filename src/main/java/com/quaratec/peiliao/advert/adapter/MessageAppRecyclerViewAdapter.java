/*
 * Binds advert items into RecyclerView rows of the message mini-game list, one item_message_app
 * layout per row. fillData loads the item's image and rounded icon, then fills the player count,
 * bracketed name and description. It sets the install button from util.checkApp on the package
 * name. A click on the enabled button reads the item back from the button's tag and, by the item's
 * tag value, either starts a download through DownloadService or opens WebViewActivity.
 */
package com.quaratec.peiliao.advert.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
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
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;

import java.text.MessageFormat;

/**
 * 消息小游戏列表
 * 
 */
public class MessageAppRecyclerViewAdapter extends BGARecyclerViewAdapter<AdvertDo> {
	BaseActivity activity;
	private AppInfoUtil util = null;

	public MessageAppRecyclerViewAdapter(RecyclerView recyclerView,	BaseActivity activity) {
		super(recyclerView, R.layout.item_message_app);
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
	protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int index,
			final AdvertDo model) {
		if(model != null){
			GlideImageUtil.setPhotoFast(activity, null, model.getImageUrl(), bgaViewHolderHelper.getImageView(R.id.app_image), R.drawable.photo_default);
			GlideImageUtil.setPhotoFast(activity,
					GlideRoundTransform.getInstance(activity),
					model.getIconUrl(), bgaViewHolderHelper.getImageView(R.id.iv_icon),
					R.drawable.photo_default);

			bgaViewHolderHelper.setText(R.id.number, model.getDownloads() + "人在玩")
					.setText(R.id.appname, "【" + model.getAppName() + "】")
					.setText(R.id.desc, model.getDesc());
			TextView install = bgaViewHolderHelper.getTextView(R.id.install);
			// When checkApp returns true the button reads 安装 and is enabled; when it returns false
			// the button reads 已安装 and is disabled.
			if(util.checkApp(model.getPackName())){
				install.setText("安装");
				install.setEnabled(true);
				// The listener reads the item from the view's tag rather than the captured model,
				// so a recycled row acts on the item it was bound to most recently.
				install.setTag(model);
				install.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AdvertDo model = (AdvertDo) v.getTag();
						if(model != null) {
							// Tag 1 needs a non-blank link: it shows a toast, passes the link, a
							// pseudo-random int from 0 to 99 and the name to DownloadService, then
							// reports the download. Tag 2 opens the link in WebViewActivity with
							// the name as title; any other value does nothing.
							if(model.getTag() == 1) {
								if (!StringUtil.isBlank(model.getLinkUrl())) {
									activity.showCustomToast(MessageFormat.format("{0}正在下载...", model.getAppName()));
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
				// A disabled view does not perform clicks, so a listener left from an earlier
				// binding of this recycled row stays inactive.
				install.setEnabled(false);
			}
		}
	}

}
