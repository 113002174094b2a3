package com.quaratec.peiliao.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.quaratec.peiliao.net.okhttp.builder.GetBuilder;
import com.quaratec.peiliao.net.okhttp.builder.PostFormBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * Entry point of the HTTP layer: get() and post() start a request builder; every call shares one
 * client, and the callbacks are delivered on the main thread.
 */
public class OkHttpUtils {
	/**
	 * volatile is what makes the double-checked lock in getInstance correct. Without it, a thread
	 * could see the reference before the constructor finished.
	 */
	private static volatile OkHttpUtils mInstance;
	private final OkHttpClient mOkHttpClient;
	private Handler mDelivery;

	private OkHttpUtils() {
		mOkHttpClient = new OkHttpClient();
		// Set once on the shared client, so these limits apply to every request: 10 s to connect,
		// and 30 s between reads or writes.
		mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
		mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
		mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
	}

	public static OkHttpUtils getInstance() {
		if (mInstance == null) {
			synchronized (OkHttpUtils.class) {
				if (mInstance == null) {
					mInstance = new OkHttpUtils();
				}
			}
		}
		return mInstance;
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	/**
	 * Runs r on the main thread: at once when already there, otherwise posted to it.
	 */
	public void deliver(Runnable r) {
		// On the main thread, r runs before deliver returns, so it is not queued behind pending
		// messages.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
			return;
		}
		// The Handler is made on first use off the main thread. The lock keeps two threads from
		// each making one.
		synchronized (this) {
			if (mDelivery == null) {
				mDelivery = new Handler(Looper.getMainLooper());
			}
		}
		mDelivery.post(r);
	}

	/**
	 * Cancels every queued or running call built with this tag; their callbacks get onError.
	 */
	public void cancelTag(Object tag) {
		if (tag != null) {
			mOkHttpClient.cancel(tag);
		}
	}
}
