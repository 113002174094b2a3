/*
 * Binds each HotGirlFriendModel into an item_main_hot row, shown either as a banner strip or as a
 * user card with a preview video. fillData first resets the progress ring and ties the row's video
 * view, cover image and play button to a VideoLoadTarget wrapped by a VideoProgressTarget. It then
 * branches on userId: 0 fills the row with a banner built from the list given to setBanners, and
 * any other id fills nick, per-minute price, age, state badge and avatar. With a media URL, Glide
 * downloads the video file into the progress target; without one, tapping the picture starts a
 * call if the coin balance covers the rate, or opens the recharge dialog.
 */
package com.quaratec.peiliao.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.enums.AuthUserStateEnum;
import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.model.main.HotGirlFriendModel;
import com.quaratec.peiliao.model.target.VideoListGlideModule;
import com.quaratec.peiliao.model.target.VideoLoadTarget;
import com.quaratec.peiliao.model.target.VideoProgressTarget;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.Calling_Man_Activity;
import com.quaratec.peiliao.ui.activity.UserInfo_M_to_W_Activity;
import com.quaratec.peiliao.ui.subview.BannerView;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.DateUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.image.CircularImage;
import com.waynell.videolist.widget.TextureVideoView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainHotRecyclerViewAdapter extends BGARecyclerViewAdapter<HotGirlFriendModel>
{
	/**
	 * Banner data for rows whose userId is 0; it starts as an empty list, so rows bound before
	 * setBanners pass an empty list rather than null.
	 */
	List<BannerModel> banners = new ArrayList<>();
	/**
	 * Host activity, used as the Glide context, to start the profile and call screens, and to open
	 * the recharge dialog.
	 */
	BaseActivity activity;

	public MainHotRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity)
	{
		super(recyclerView, R.layout.item_main_hot);
		this.activity = activity;
	}

	/**
	 * Registers the video surface and btn_video as child click targets, so the base adapter's
	 * item-child click listener receives their taps.
	 */
	@Override
	public void setItemChildListener(final BGAViewHolderHelper viewHolderHelper)
	{
		viewHolderHelper.setItemChildClickListener(R.id.video_view);
		viewHolderHelper.setItemChildClickListener(R.id.btn_video);
	}

	/**
	 * Runs on every bind, often on a holder recycled from another row, so per-row state such as
	 * progress, visibility and listeners is set again here.
	 */
	@Override
	protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, final HotGirlFriendModel model)
	{
		final CircularProgressBar progressBar = bgaViewHolderHelper.getView(R.id.video_progress);
		// A recycled holder may still show the last row's download progress, so it is cleared
		// before a new load can report.
		progressBar.setProgress(0);
		final TextureVideoView videoView = bgaViewHolderHelper.getView(R.id.video_view);
		RatingBar ratingBar = bgaViewHolderHelper.getView(R.id.ratingBar);
		ratingBar.setRating(AiAiUtil.getGirlRating(model.getStarLevel()));
		final ImageView imageView = bgaViewHolderHelper.getImageView(R.id.image_user);
		final ImageView btn_play = bgaViewHolderHelper.getImageView(R.id.btn_play);
		// Tapping the video toggles playback: a pause shows the play overlay and a resume hides
		// it. findViewById on btn_play returns btn_play itself, because a view matches its own id
		// first.
		videoView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (videoView.isPlaying())
				{
					videoView.pause();
					btn_play.findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
				} else
				{
					videoView.resume();
					btn_play.findViewById(R.id.btn_play).setVisibility(View.GONE);
				}
			}
		});
		// Glide loads into the progress target below, which is built around the load target, the
		// ring and the play button.
		final VideoLoadTarget videoTarget = new VideoLoadTarget(videoView, imageView, btn_play);
		final VideoProgressTarget progressTarget = new VideoProgressTarget(videoTarget, progressBar, btn_play);
		// Model and targets are bound before the Glide request further down, so they already hold
		// the current views and URL when the download starts.
		model.bindView(videoView, imageView, btn_play);
		videoTarget.bind(model);
		progressTarget.setModel(model.getMediaUrl());
		final LinearLayout layout_hot_banner = bgaViewHolderHelper.getView(R.id.layout_hot_banner);
		final LinearLayout layout_user = bgaViewHolderHelper.getView(R.id.layout_user);
		// A userId of 0 marks a banner slot, not a person. removeAllViews keeps a recycled row
		// from stacking a second banner on the old one.
		if (model.getUserId() == 0)
		{
			layout_hot_banner.removeAllViews();
			layout_hot_banner.addView(BannerView.getBannerView(activity, banners));
			layout_hot_banner.setVisibility(View.VISIBLE);
			layout_user.setVisibility(View.GONE);
		} else
		{
			// Makes the video box square: its height is set to the screen width. The cast works
			// only while layout_video's parent is a RelativeLayout.
			FrameLayout layout_video = bgaViewHolderHelper.getView(R.id.layout_video);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layout_video.getLayoutParams();
			rlp.height = BaseActivity.mScreenWidth;
			layout_video.setLayoutParams(rlp);
			layout_user.setVisibility(View.VISIBLE);
			layout_hot_banner.setVisibility(View.GONE);
			// Only sex 2 appends the hips value; e.g. age 23 and height 165 give "23岁 165cm ". Any
			// other sex value leaves the three texts as the previous bind left them.
			if (model.getSex() == 1)
			{
				bgaViewHolderHelper.setText(R.id.text_nick, model.getNick())
						.setText(R.id.text_cost, model.getRatePrice() + "金币/分钟")
						.setText(R.id.text_user_info, (int) DateUtil.birth2Age(model.getBirth()) + "岁 " + model.getHeight() + "cm ");
			} else if (model.getSex() == 2)
			{
				bgaViewHolderHelper.setText(R.id.text_nick, model.getNick())
						.setText(R.id.text_cost, model.getRatePrice() + "金币/分钟")
						.setText(R.id.text_user_info, (int) DateUtil.birth2Age(model.getBirth()) + "岁 " + model.getHeight() + "cm 三围 " + model.getHips());
			}
			girlState(bgaViewHolderHelper, model.getState());
			CircularImage head = bgaViewHolderHelper.getView(R.id.image_user_head);
			GlideImageUtil.setPhotoFast(activity, null, model.getShowPic(), head, 0);
			// The click handler reads the model back from the tag, so it always opens the profile
			// of the model last bound to this view.
			head.setTag(R.id.image_tag, model);
			head.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HotGirlFriendModel model = (HotGirlFriendModel) v.getTag(R.id.image_tag);
					activity.startActivity(new Intent(activity, UserInfo_M_to_W_Activity.class)
							.putExtra("tUserId", model.getUserId()));
				}
			});

			// 20 marks an authenticated user
			bgaViewHolderHelper.setVisibility(R.id.image_auth, model.getAuth() == AuthStateEnum.AUTH.getType() ? View.VISIBLE : View.GONE);
			// The cover picture loads in both branches, so it shows before or instead of any
			// video.
			GlideImageUtil.setPhotoFast(activity, null, model.getShowPic(), imageView, 0);
			// A blank media URL means no video: the play button is hidden and tapping the picture
			// tries to start a call.
			if (StringUtil.isBlank(model.getMediaUrl()))
			{
				btn_play.setVisibility(View.GONE);
				imageView.setTag(R.id.image_tag, model);
				imageView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						HotGirlFriendModel model = (HotGirlFriendModel) v.getTag(R.id.image_tag);
						// The call goes ahead only when the price is at most F.user.getAiCoin();
						// with price 10, a balance of 10 passes and 9 opens the recharge dialog.
						if (model.getRatePrice() <= F.user.getAiCoin())
						{
							// The call screen gets a new UserModel copied from the model plus the
							// adapter position. Its media list holds the single media URL, which
							// is blank in this branch.
							UserModel user = new UserModel();
							user.setNick(model.getNick());
							user.setSex(model.getSex());
							user.setUserId(model.getUserId());
							user.setBirth(model.getBirth());
							user.setHeight(model.getHeight());
							user.setHxNick(model.getHxNick());
							user.setHxPwd(model.getHxPwd());
							user.setRatePrice(model.getRatePrice());
							user.setFace(model.getShowPic());
							List<String> medias = new ArrayList<>();
							medias.add(model.getMediaUrl());
							user.setMediaUrls(medias);
							activity.startActivity(new Intent(activity, Calling_Man_Activity.class)
									.putExtra("position", position)
									.putExtra("user", user));
						} else
						{
							activity.showRechargeDialog();
						}

					}
				});
			} else
			{
				// With a video, tapping the picture only prints to standard output; playback taps
				// are handled by the video view's listener.
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						System.out.print("呵呵哒");
					}
				});
				// The video path is set to the remote URL before the download finishes.
				model.setVideoPath(model.getMediaUrl());
				// Glide fetches the raw stream through the OkHttp loader, delivers it as a File
				// and keeps the source on disk, so a later bind of the same URL can reuse the
				// cached file; progressTarget gets the progress and the result.
				Glide.with(activity)
						.using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
						.load(new GlideUrl(model.getMediaUrl()))
						.as(File.class)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(progressTarget);
			}
		}

	}

	/**
	 * 设置小熊状态
	 *
	 * @param bgaViewHolderHelper
	 * @param state
	 */
	private void girlState(BGAViewHolderHelper bgaViewHolderHelper, byte state)
	{
		// An unknown state byte returns without touching the views, so a recycled row keeps the
		// last row's badge. Each known state sets the text, background and icon, and also sets
		// layout_state to GONE.
		AuthUserStateEnum stateEnum = AuthUserStateEnum.getType(state);
		if (stateEnum == null)
		{
			return;
		}
		switch (stateEnum)
		{
			case WAITING:
				bgaViewHolderHelper.setText(R.id.text_state, "等待中...")
						.setVisibility(R.id.layout_state, View.GONE)
						.setBackgroundRes(R.id.layout_state, R.drawable.main_bg_waiting)
						.setImageResource(R.id.image_state, R.drawable.main_icon_waiting);
				break;
			case ON_WORK:
				bgaViewHolderHelper.setText(R.id.text_state, "正在热恋")
						.setVisibility(R.id.layout_state, View.GONE)
						.setBackgroundRes(R.id.layout_state, R.drawable.main_bg_working)
						.setImageResource(R.id.image_state, R.drawable.main_icon_working);
				break;
			case OFF_LINE:
				bgaViewHolderHelper.setText(R.id.text_state, "休息中...")
						.setBackgroundRes(R.id.layout_state, R.drawable.main_bg_resting)
						.setVisibility(R.id.layout_state, View.GONE)
						.setImageResource(R.id.image_state, R.drawable.main_icon_resting);
				break;
		}
	}

	/**
	 * Only the reference is swapped and nothing is notified; rows already on screen keep their old
	 * banner until they are bound again.
	 */
	public void setBanners(List<BannerModel> banners)
	{
		this.banners = banners;
	}

}
