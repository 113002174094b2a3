/*
 * Fills the same item_main_hot rows as the logged-in list, for MainUnLoginActivity. fillData wires
 * the video view to a VideoLoadTarget wrapped by a VideoProgressTarget and then picks a banner row
 * for userId 0 or a user card for any other id. The avatar and picture click handlers are empty,
 * so from these rows there is no navigation, call or coin check; the only taps that act are video
 * play and pause. With a media URL, Glide downloads the video file into the progress target.
 */
package com.quaratec.peiliao.adapter;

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
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.enums.AuthUserStateEnum;
import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.model.main.HotGirlFriendModel;
import com.quaratec.peiliao.model.target.VideoListGlideModule;
import com.quaratec.peiliao.model.target.VideoLoadTarget;
import com.quaratec.peiliao.model.target.VideoProgressTarget;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MainUnLoginActivity;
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

public class MainUnloginHotRecyclerViewAdapter extends BGARecyclerViewAdapter<HotGirlFriendModel>
{
	/**
	 * Banner data for userId 0 rows, empty until setBanners is called, so it is never null before
	 * then.
	 */
	List<BannerModel> banners = new ArrayList<>();
	/**
	 * Typed as MainUnLoginActivity; it is used as the context for banners and Glide.
	 */
	MainUnLoginActivity activity;

	public MainUnloginHotRecyclerViewAdapter(RecyclerView recyclerView, MainUnLoginActivity activity)
	{
		super(recyclerView, R.layout.item_main_hot);
		this.activity = activity;
	}

	/**
	 * Routes taps on the video surface and btn_video to the base adapter's item-child click
	 * listener.
	 */
	@Override
	public void setItemChildListener(final BGAViewHolderHelper viewHolderHelper)
	{
		viewHolderHelper.setItemChildClickListener(R.id.video_view);
		viewHolderHelper.setItemChildClickListener(R.id.btn_video);
	}

	/**
	 * Runs on each bind, possibly on a recycled holder, so progress, visibility and listeners are
	 * set again on every call.
	 */
	@Override
	protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, final HotGirlFriendModel model)
	{
		final CircularProgressBar progressBar = bgaViewHolderHelper.getView(R.id.video_progress);
		// Clears any progress left on a recycled holder before a new download reports.
		progressBar.setProgress(0);
		final TextureVideoView videoView = bgaViewHolderHelper.getView(R.id.video_view);
		RatingBar ratingBar = bgaViewHolderHelper.getView(R.id.ratingBar);
		ratingBar.setRating(AiAiUtil.getGirlRating(model.getStarLevel()));
		final ImageView imageView = bgaViewHolderHelper.getImageView(R.id.image_user);
		final ImageView btn_play = bgaViewHolderHelper.getImageView(R.id.btn_play);

		// A tap pauses and shows the play overlay, or resumes and hides it; btn_play.findViewById
		// returns btn_play itself.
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
		// The progress target built on the load target is the one Glide loads into further down.
		final VideoLoadTarget videoTarget = new VideoLoadTarget(videoView, imageView, btn_play);
		final VideoProgressTarget progressTarget = new VideoProgressTarget(videoTarget, progressBar, btn_play);
		model.bindView(videoView, imageView, btn_play);
		videoTarget.bind(model);
		progressTarget.setModel(model.getMediaUrl());
		final LinearLayout layout_hot_banner = bgaViewHolderHelper.getView(R.id.layout_hot_banner);
		final LinearLayout layout_user = bgaViewHolderHelper.getView(R.id.layout_user);
		// userId 0 means a banner row; old children are removed first so a recycled row never
		// holds two banners.
		if (model.getUserId() == 0)
		{
			layout_hot_banner.removeAllViews();
			layout_hot_banner.addView(BannerView.getBannerView(activity, banners));
			layout_hot_banner.setVisibility(View.VISIBLE);
			layout_user.setVisibility(View.GONE);
		} else
		{
			// Square video box: the height is set to the screen width, which needs a
			// RelativeLayout parent for the cast.
			FrameLayout layout_video = bgaViewHolderHelper.getView(R.id.layout_video);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layout_video.getLayoutParams();
			rlp.height = BaseActivity.mScreenWidth;
			layout_video.setLayoutParams(rlp);
			layout_user.setVisibility(View.VISIBLE);
			layout_hot_banner.setVisibility(View.GONE);
			// Unlike the logged-in list, sex is not checked here, so the hips value is always
			// appended; e.g. "23岁 165cm 三围 " followed by getHips().
			bgaViewHolderHelper.setText(R.id.text_nick, model.getNick())
					.setText(R.id.text_cost, model.getRatePrice() + "金币/分钟")
					.setText(R.id.text_user_info, (int) DateUtil.birth2Age(model.getBirth()) + "岁 " + model.getHeight() + "cm 三围 " + model.getHips());
			// Sets the state text, background and icon, and shows layout_state only for ON_WORK.
			girlState(bgaViewHolderHelper, model.getState());
			CircularImage head = bgaViewHolderHelper.getView(R.id.image_user_head);
			GlideImageUtil.setPhotoFast(activity, null, model.getShowPic(), head, 0);
			// The tag keeps the model on the avatar, though the listener below reads nothing.
			head.setTag(R.id.image_tag, model);
			// Setting an empty listener still replaces any listener left on a recycled view, so a
			// tap does nothing.
			head.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});

			// 20 marks an authenticated user
			bgaViewHolderHelper.setVisibility(R.id.image_auth, model.getAuth() == AuthStateEnum.AUTH.getType() ? View.VISIBLE : View.GONE);
			// The cover picture loads whether or not a video follows.
			GlideImageUtil.setPhotoFast(activity, null, model.getShowPic(), imageView, 0);
			// With no media URL the play button is hidden and the picture is given a no-op tap
			// handler.
			if (StringUtil.isBlank(model.getMediaUrl()))
			{
				btn_play.setVisibility(View.GONE);
				imageView.setTag(R.id.image_tag, model);
				imageView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
					}
				});
			} else
			{
				// In the video branch the picture tap is also a no-op; playback is toggled through
				// the video view.
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});
				// The video path holds the remote URL while the download runs.
				model.setVideoPath(model.getMediaUrl());
				// Streams the URL through the OkHttp loader, delivers it as a File cached on disk
				// as source, and reports progress through progressTarget.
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
		// An unmapped state byte returns early and leaves the badge as the last bind set it.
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
			// ON_WORK is the only state that makes layout_state visible; WAITING and OFF_LINE set
			// it to GONE.
			case ON_WORK:
				bgaViewHolderHelper.setText(R.id.text_state, "正在热恋")
						.setVisibility(R.id.layout_state, View.VISIBLE)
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
	 * Replaces the list reference without notifying, so visible banner rows change only when they
	 * are bound again.
	 */
	public void setBanners(List<BannerModel> banners)
	{
		this.banners = banners;
	}

}
