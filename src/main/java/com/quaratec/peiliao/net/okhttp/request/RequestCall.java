/*
 * Holds a finished request description and turns it into an OkHttp Request only when executed, so
 * URL errors surface then. buildRequest puts params into the query for GET, into a multipart body
 * when files exist, and into a url-encoded form otherwise, leaving out null values each time.
 * execute() blocks and returns any response; execute(callback) enqueues on the shared client and
 * ends every outcome with onAfter.
 */
package com.quaratec.peiliao.net.okhttp.request;

import com.quaratec.peiliao.net.okhttp.OkHttpUtils;
import com.quaratec.peiliao.net.okhttp.builder.PostFormBuilder;
import com.quaratec.peiliao.net.okhttp.callback.Callback;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * One built request. execute(callback) sends it off the main thread and delivers onBefore,
 * onResponse or onError, and then onAfter on the main thread; onAfter runs after both outcomes.
 * A status outside 2xx reaches onError with the response body as the exception's message.
 */
public class RequestCall {
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	private final String method;
	private final String url;
	private final Object tag;
	private final Map<String, String> headers;
	private final Map<String, String> params;
	private final List<PostFormBuilder.FileInput> files;
	/**
	 * Set by each execute, so cancel reaches only the latest call and does nothing before the
	 * first.
	 */
	private Call call;

	public RequestCall(String method, String url, Object tag, Map<String, String> headers,
			Map<String, String> params, List<PostFormBuilder.FileInput> files) {
		this.method = method;
		this.url = url;
		this.tag = tag;
		this.headers = headers;
		this.params = params;
		this.files = files;
	}

	private Request buildRequest() {
		Request.Builder builder = new Request.Builder();
		if (tag != null) {
			builder.tag(tag);
		}
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				if (h.getValue() != null) {
					builder.header(h.getKey(), h.getValue());
				}
			}
		}
		if (METHOD_GET.equals(method)) {
			HttpUrl parsed = HttpUrl.parse(url);
			// HttpUrl.parse returns null for a malformed URL or one without an http or https
			// scheme; throwing here sends execute(callback) to its onError path.
			if (parsed == null) {
				throw new IllegalArgumentException("unexpected url: " + url);
			}
			HttpUrl.Builder ub = parsed.newBuilder();
			if (params != null) {
				for (Map.Entry<String, String> p : params.entrySet()) {
					// A null value is left out rather than sent as an empty one.
					if (p.getValue() != null) {
						// addQueryParameter encodes key and value and appends after any existing
						// query: base ?a=1 plus b=2 gives ?a=1&b=2.
						ub.addQueryParameter(p.getKey(), p.getValue());
					}
				}
			}
			return builder.url(ub.build()).get().build();
		}
		RequestBody body;
		if (files != null && !files.isEmpty()) {
			MultipartBuilder mb = new MultipartBuilder().type(MultipartBuilder.FORM);
			if (params != null) {
				for (Map.Entry<String, String> p : params.entrySet()) {
					if (p.getValue() != null) {
						mb.addFormDataPart(p.getKey(), p.getValue());
					}
				}
			}
			for (PostFormBuilder.FileInput f : files) {
				// The content type is guessed from the file name's extension, for example
				// image/jpeg for a.jpg; an unknown extension falls back to
				// application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(f.filename);
				MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
				// The file is read when the body is written, not here, so it must still exist when
				// the request is sent.
				mb.addFormDataPart(f.key, f.filename, RequestBody.create(mediaType, f.file));
			}
			body = mb.build();
		} else {
			FormEncodingBuilder fb = new FormEncodingBuilder();
			if (params != null) {
				for (Map.Entry<String, String> p : params.entrySet()) {
					if (p.getValue() != null) {
						fb.add(p.getKey(), p.getValue());
					}
				}
			}
			// An empty form still needs a body; OkHttp refuses a POST without one.
			body = (params == null || params.isEmpty())
					? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), new byte[0])
					: fb.build();
		}
		return builder.url(url).post(body).build();
	}

	/**
	 * Sends the request on the calling thread and returns the raw response (any status).
	 */
	public Response execute() throws IOException {
		call = OkHttpUtils.getInstance().getOkHttpClient().newCall(buildRequest());
		return call.execute();
	}

	public <T> void execute(final Callback<T> callback) {
		final OkHttpUtils utils = OkHttpUtils.getInstance();
		final Request request;
		try {
			// A build failure, such as a malformed GET URL, reaches onError with a null request,
			// and nothing is sent.
			request = buildRequest();
		} catch (final Exception e) {
			utils.deliver(new Runnable() {
				@Override
				public void run() {
					try {
						callback.onError(null, e);
					} finally {
						callback.onAfter();
					}
				}
			});
			return;
		}
		// onBefore is posted before enqueueing; when execute runs off the main thread, it may run
		// after the network call has started.
		utils.deliver(new Runnable() {
			@Override
			public void run() {
				callback.onBefore(request);
			}
		});
		call = utils.getOkHttpClient().newCall(request);
		call.enqueue(new com.squareup.okhttp.Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				fail(utils, callback, request, e);
			}

			@Override
			public void onResponse(Response response) {
				// For a status outside 200-299, the body becomes the error message, or text such
				// as "HTTP 404 Not Found" when the body is blank or unreadable.
				if (!response.isSuccessful()) {
					String body;
					try {
						body = response.body().string();
					} catch (IOException e) {
						body = "";
					}
					if (body == null || body.trim().isEmpty()) {
						body = "HTTP " + response.code() + " " + response.message();
					}
					fail(utils, callback, request, new IOException(body));
					return;
				}
				final T result;
				try {
					// Parsing runs on OkHttp's thread, so a slow parser or file write does not
					// block the main thread; an exception it throws goes to onError.
					result = callback.parseNetworkResponse(response);
				} catch (Exception e) {
					fail(utils, callback, request, e);
					return;
				}
				utils.deliver(new Runnable() {
					@Override
					public void run() {
						// finally runs onAfter even when onResponse throws.
						try {
							callback.onResponse(result);
						} finally {
							callback.onAfter();
						}
					}
				});
			}
		});
	}

	/**
	 * Shared error path that posts onError and then onAfter to the main thread.
	 */
	private static <T> void fail(OkHttpUtils utils, final Callback<T> callback, final Request request,
			final Exception e) {
		utils.deliver(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onError(request, e);
				} finally {
					callback.onAfter();
				}
			}
		});
	}

	/**
	 * Cancelling an enqueued call makes OkHttp report onFailure, which reaches callback.onError.
	 */
	public void cancel() {
		if (call != null) {
			call.cancel();
		}
	}
}
