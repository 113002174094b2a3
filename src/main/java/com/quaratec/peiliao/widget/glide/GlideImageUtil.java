/*
 * Static helpers that start Glide loads into an ImageView from a URL string or a drawable resource
 * id, with an optional bitmap transformation. Both return silently when context or view is null.
 */
package com.quaratec.peiliao.widget.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 加载图片：网络地址或本地资源，可带圆形/圆角变换，placeholder 为 0 时不设占位图
 */
public class GlideImageUtil {

	public static void setPhotoFast(Context context, BitmapTransformation transformation, String url,
									ImageView imageView, int placeholder) {
		if (context == null || imageView == null) {
			return;
		}
		// URL loads cache both source and transformed images on disk and cross-fade in. A nonzero
		// placeholder id is used for both the loading and the error image.
		DrawableRequestBuilder<String> builder = Glide.with(context).load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.crossFade();
		if (placeholder != 0) {
			builder = builder.placeholder(placeholder).error(placeholder);
		}
		if (transformation != null) {
			builder = builder.bitmapTransform(transformation);
		}
		builder.into(imageView);
	}

	public static void setPhotoResourceId(Context context, int resourceId, ImageView imageView) {
		setPhotoResourceId(context, null, resourceId, imageView);
	}

	public static void setPhotoResourceId(Context context, BitmapTransformation transformation, int resourceId,
										  ImageView imageView) {
		if (context == null || imageView == null) {
			return;
		}
		// Resource loads set no cache strategy, placeholder or fade.
		DrawableRequestBuilder<Integer> builder = Glide.with(context).load(resourceId);
		if (transformation != null) {
			builder = builder.bitmapTransform(transformation);
		}
		builder.into(imageView);
	}
}
