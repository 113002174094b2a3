/*
 * Glide target for one hot-list row's downloaded video file: loading shows the cover, failure also
 * hides the play button, and success hands the file's absolute path to the bound
 * HotGirlFriendModel, or to the TextureVideoView when none is bound.
 */
package com.quaratec.peiliao.model.target;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.quaratec.peiliao.model.main.HotGirlFriendModel;
import com.waynell.videolist.widget.TextureVideoView;

import java.io.File;

/**
 * 热门列表一行的视频：下载完成后把本地文件交给该行的 model(或直接交给播放控件)
 */
public class VideoLoadTarget extends BaseTarget<File> {

	private final TextureVideoView videoView;
	private final ImageView videoCover;
	private final ImageView btnPlay;
	private HotGirlFriendModel model;

	public VideoLoadTarget(TextureVideoView videoView, ImageView videoCover, ImageView btnPlay) {
		this.videoView = videoView;
		this.videoCover = videoCover;
		this.btnPlay = btnPlay;
	}

	/**
	 * Bind before the load completes; passing null makes onResourceReady set the path on the video
	 * view instead.
	 */
	public void bind(HotGirlFriendModel model) {
		this.model = model;
	}

	@Override
	public void getSize(SizeReadyCallback cb) {
		// Reports SIZE_ORIGINAL for both sides, since a downloaded file has no view size to fit.
		cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
		videoCover.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		videoCover.setVisibility(View.VISIBLE);
		btnPlay.setVisibility(View.GONE);
	}

	@Override
	public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
		if (model != null) {
			model.setVideoPath(resource.getAbsolutePath());
		} else {
			videoView.setVideoPath(resource.getAbsolutePath());
		}
	}
}
