/*
 * Wraps a VideoLoadTarget and also listens for download progress: onLoadStarted registers itself
 * with VideoListGlideModule under the current url, resets the bar to 0, shows it and hides the
 * play button. Success, failure and clearing each unregister and hide the bar before passing the
 * event on, while size, request and lifecycle calls go straight to the wrapped target. setModel
 * must supply the download address before the load starts; with a null url, expect registers
 * nothing and no progress appears.
 */
package com.quaratec.peiliao.model.target;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;

/**
 * 包住 VideoLoadTarget：下载期间在进度条上显示进度(0~100)并隐藏播放按钮，结束后交给被包的 target
 */
public class VideoProgressTarget implements Target<File>, VideoListGlideModule.ProgressListener {

	private final VideoLoadTarget target;
	private final CircularProgressBar progressBar;
	private final ImageView btnPlay;
	private String url;

	public VideoProgressTarget(VideoLoadTarget target, CircularProgressBar progressBar, ImageView btnPlay) {
		this.target = target;
		this.progressBar = progressBar;
		this.btnPlay = btnPlay;
	}

	/**
	 * 下载地址，用来对上该地址的进度
	 */
	public void setModel(String url) {
		// Drops the listener for the previous address first, so that download's progress no longer
		// reaches this target.
		VideoListGlideModule.forget(this.url);
		this.url = url;
	}

	@Override
	public void onProgress(float progress) {
		// Fraction to percent, e.g. 0.37 shows as 37.
		progressBar.setProgress(progress * 100);
	}

	private void finish() {
		VideoListGlideModule.forget(url);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
		VideoListGlideModule.expect(url, this);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		btnPlay.setVisibility(View.GONE);
		target.onLoadStarted(placeholder);
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		finish();
		target.onLoadFailed(e, errorDrawable);
	}

	@Override
	public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
		finish();
		target.onResourceReady(resource, glideAnimation);
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
		finish();
		target.onLoadCleared(placeholder);
	}

	@Override
	public void getSize(SizeReadyCallback cb) {
		target.getSize(cb);
	}

	@Override
	public void setRequest(Request request) {
		target.setRequest(request);
	}

	@Override
	public Request getRequest() {
		return target.getRequest();
	}

	@Override
	public void onStart() {
		target.onStart();
	}

	@Override
	public void onStop() {
		target.onStop();
	}

	@Override
	public void onDestroy() {
		target.onDestroy();
	}
}
