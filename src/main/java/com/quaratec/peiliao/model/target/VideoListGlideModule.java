/*
 * Downloads video files for Glide through one lazily built OkHttp client whose network interceptor
 * wraps each response body to count the bytes read. Callers register a ProgressListener per URL
 * with expect and remove it with forget; each read looks the listener up by the request's URL
 * string, which must match exactly, and posts the fraction to the main thread. Both GlideModule
 * hooks are empty.
 */
package com.quaratec.peiliao.model.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.module.GlideModule;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 视频列表的下载：Glide 用 OkHttp 取视频文件，按地址把下载进度报给登记的监听(主线程)
 */
public class VideoListGlideModule implements GlideModule {

	/** 下载进度监听，progress 为 0~1 */
	public interface ProgressListener {
		void onProgress(float progress);
	}

	/**
	 * One listener per exact URL string, a later expect replacing an earlier one; a concurrent map
	 * because lookups run on the loading thread while registration may come from another.
	 */
	private static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static OkHttpClient client;

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
	}

	public static void expect(String url, ProgressListener listener) {
		if (url != null && listener != null) {
			listeners.put(url, listener);
		}
	}

	public static void forget(String url) {
		if (url != null) {
			listeners.remove(url);
		}
	}

	/**
	 * synchronized so concurrent first loads create one client; adding the interceptor twice would
	 * count and report every chunk twice.
	 */
	private static synchronized OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient();
			// Runs per network request and keys progress by that request's own URL string, so
			// after a redirect the lookup uses the redirected address.
			client.networkInterceptors().add(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					Response response = chain.proceed(request);
					return response.newBuilder()
							.body(new ProgressResponseBody(request.urlString(), response.body()))
							.build();
				}
			});
		}
		return client;
	}

	/**
	 * 热门列表用来下载视频的 ModelLoader
	 */
	public static ModelLoader<GlideUrl, InputStream> getOkHttpUrlLoader() {
		return new StreamModelLoader<GlideUrl>() {
			@Override
			public DataFetcher<InputStream> getResourceFetcher(final GlideUrl model, int width, int height) {
				return new DataFetcher<InputStream>() {
					private Call call;
					private ResponseBody body;

					@Override
					public InputStream loadData(Priority priority) throws Exception {
						Request.Builder builder = new Request.Builder().url(model.toStringUrl());
						for (Map.Entry<String, String> header : model.getHeaders().entrySet()) {
							builder.addHeader(header.getKey(), header.getValue());
						}
						call = getClient().newCall(builder.build());
						Response response = call.execute();
						// Kept before the status check so cleanup also closes the body of a failed
						// response.
						body = response.body();
						// Any status outside 200..299 fails, e.g. a 404 throws here and Glide
						// reports the load as failed.
						if (!response.isSuccessful()) {
							throw new IOException("Request failed with code: " + response.code());
						}
						return body.byteStream();
					}

					@Override
					public void cleanup() {
						if (body != null) {
							try {
								body.close();
							} catch (IOException ignored) {
							}
						}
					}

					@Override
					public String getId() {
						return model.getCacheKey();
					}

					@Override
					public void cancel() {
						if (call != null) {
							call.cancel();
						}
					}
				};
			}
		};
	}

	private static class ProgressResponseBody extends ResponseBody {
		private final String url;
		private final ResponseBody body;
		private BufferedSource source;

		ProgressResponseBody(String url, ResponseBody body) {
			this.url = url;
			this.body = body;
		}

		@Override
		public MediaType contentType() {
			return body.contentType();
		}

		@Override
		public long contentLength() throws IOException {
			return body.contentLength();
		}

		@Override
		public BufferedSource source() throws IOException {
			// Built once, since wrapping body.source() again would start a new count from zero.
			if (source == null) {
				source = Okio.buffer(progressSource(body.source()));
			}
			return source;
		}

		private Source progressSource(Source in) throws IOException {
			// contentLength is -1 when unknown; with no positive total, no progress is posted at
			// all.
			final long total = body.contentLength();
			return new ForwardingSource(in) {
				long read = 0;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException {
					long n = super.read(sink, byteCount);
					if (n > 0) {
						read += n;
					}
					final ProgressListener listener = listeners.get(url);
					if (listener != null && total > 0) {
						// With total 1000, reads of 400 and 600 post 0.4 and 1.0, the closing -1
						// read posts 1.0 again, and min caps the value if more bytes arrive than
						// announced.
						final float progress = n == -1 ? 1f : Math.min(1f, read / (float) total);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onProgress(progress);
							}
						});
					}
					return n;
				}
			};
		}
	}
}
