/*
 * Exercises OkHttpUtils GET, POST and multipart requests against the local BackendServer, started
 * once for the class on its default port. record wraps each request's callback so that only
 * parseNetworkResponse reaches the real parser. It logs every callback into a Recorder, and the
 * Recorder's await pumps the Robolectric main looper until onAfter has been seen. Login and
 * register bodies are sent as the two-part haes/hdata output of AlgorithmUtil.encryptByPublicKey
 * over the fields' JSON.
 */
package com.quaratec.peiliao.net.okhttp;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.quaratec.peiliao.net.okhttp.callback.Callback;
import com.quaratec.peiliao.net.okhttp.callback.StringCallback;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.service.encrypt.AlgorithmUtil;
import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.util.JsonUtil;
import com.squareup.okhttp.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HTTP layer against the backend stand-in: callbacks arrive on the main thread, in the order
 * onBefore, onResponse or onError, onAfter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {
	/**
	 * Loopback address with the server's default port; each test appends a path to it.
	 */
	private static final String URL = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT;

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test in the class, so every test talks to the same server.
		BackendServer.start();
	}

	/** Records what the callbacks got, and on which thread. */
	static class Recorder<T> {
		/**
		 * Event names in arrival order; tests compare the list's toString, for example "[before,
		 * response, after]".
		 */
		final List<String> events = new ArrayList<>();
		T response;
		Exception error;
		/**
		 * Sticky flag: set by |=, so one callback on another thread keeps it true for the rest of
		 * the request.
		 */
		boolean offMain;

		void on(String event) {
			events.add(event);
			offMain |= Looper.myLooper() != Looper.getMainLooper();
		}

		/**
		 * onAfter comes last, so its presence means the request has finished.
		 */
		boolean done() {
			return events.contains("after");
		}

		Recorder<T> await() throws InterruptedException {
			// Up to 1000 rounds of 10 ms, about 10 seconds. Each round idles the paused main
			// looper, since callbacks posted to it run only when it is idled.
			for (int i = 0; i < 1000 && !done(); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue("onAfter never ran: " + events, done());
			assertFalse("a callback ran off the main thread", offMain);
			return this;
		}
	}

	/**
	 * Wraps parser so that only its parseNetworkResponse is used; its own onError and onResponse
	 * are never called, which is why the callers leave them empty.
	 */
	private static <T> Callback<T> record(final Recorder<T> rec, final Callback<T> parser) {
		return new Callback<T>() {
			@Override
			public void onBefore(Request request) {
				rec.on("before");
			}

			@Override
			public T parseNetworkResponse(com.squareup.okhttp.Response response) throws Exception {
				// Parsing is not logged as an event, so its thread is not checked.
				return parser.parseNetworkResponse(response);
			}

			@Override
			public void onError(Request request, Exception e) {
				rec.on("error");
				rec.error = e;
			}

			@Override
			public void onResponse(T response) {
				rec.on("response");
				rec.response = response;
			}

			@Override
			public void onAfter() {
				rec.on("after");
			}
		};
	}

	/**
	 * Chooses the GET or POST builder, passes the same params map to either, and blocks until the
	 * request finishes.
	 */
	private static Recorder<ViewResult> call(boolean get, String path, Map<String, String> params) throws Exception {
		Recorder<ViewResult> rec = new Recorder<>();
		(get ? OkHttpUtils.get() : OkHttpUtils.post()).url(URL + path).params(params).build()
				.execute(record(rec, new ViewResultCallback() {
					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(ViewResult response) {
					}
				}));
		// await fails the test if onAfter never arrives or any callback ran off the main thread.
		return rec.await();
	}

	/**
	 * The fields map becomes JSON, is encrypted, and the two resulting strings are sent as haes
	 * and hdata.
	 */
	private static Map<String, String> encrypted(Map<String, String> fields) throws Exception {
		String[] enc = AlgorithmUtil.encryptByPublicKey(JsonUtil.Object2Json(fields));
		Map<String, String> p = new HashMap<>();
		p.put("haes", enc[0]);
		p.put("hdata", enc[1]);
		return p;
	}

	@Test
	public void getSendsQueryAndParsesViewResult() throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("sex", "2");
		p.put("page", "1");
		p.put("num", "2");
		p.put("lastUserId", "0");
		// Asks for sex 2 and num 2, so the response must hold two hosts, the first with sex 2.
		Recorder<ViewResult> rec = call(true, "/aiai/user/girlfrieds/hots", p);
		assertEquals("[before, response, after]", rec.events.toString());
		assertTrue(rec.response.isOk());
		List<JSONObject> hosts = JsonUtil.Json2List(rec.response.getResult().toString(), JSONObject.class);
		assertEquals(2, hosts.size());
		assertEquals(2, hosts.get(0).getIntValue("sex"));
	}

	/** Third-party register, then login with the same id; the plain fields travel only encrypted. */
	@Test
	public void encryptedRegisterThenLogin() throws Exception {
		// nanoTime makes the qq id new on each run, so the first login cannot find a user and must
		// ask for registration.
		String qq = "qq-" + System.nanoTime();
		Map<String, String> fields = new HashMap<>();
		fields.put("qq", qq);
		Recorder<ViewResult> unknown = call(false, "/aiai/encrypt/user/login", encrypted(fields));
		assertFalse(unknown.response.isOk());
		assertTrue(unknown.response.isNeedRegister());

		fields.put("nick", "测试昵称");
		fields.put("sex", "1");
		ViewResult reg = call(false, "/aiai/encrypt/user/register", encrypted(fields)).response;
		assertTrue(reg.getErrorMsg(), reg.isOk());
		JSONObject user = JsonUtil.Json2T(reg.getResult().toString(), JSONObject.class);
		assertEquals("测试昵称", user.getString("nick"));

		// Login sends the qq id alone; the matching userId and token prove it found the user just
		// registered.
		fields.remove("nick");
		fields.remove("sex");
		ViewResult login = call(false, "/aiai/encrypt/user/login", encrypted(fields)).response;
		assertTrue(login.isOk());
		JSONObject same = JsonUtil.Json2T(login.getResult().toString(), JSONObject.class);
		assertEquals(user.getLongValue("userId"), same.getLongValue("userId"));
		assertEquals(user.getString("token"), same.getString("token"));
	}

	/** A multipart upload with the logged-in user's id and token; the stand-in serves the file back. */
	@Test
	public void multipartUploadServedBack() throws Exception {
		Map<String, String> fields = new HashMap<>();
		fields.put("phone", "13900001101");
		fields.put("pwd", "123456");
		// Logs in with an account the server already holds; its userId and token then go into the
		// upload's form fields.
		JSONObject user = JsonUtil.Json2T(call(false, "/aiai/encrypt/user/login", encrypted(fields)).response.getResult().toString(), JSONObject.class);

		File file = File.createTempFile("intro", ".mp4");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("not really a video".getBytes("UTF-8"));
		}
		Recorder<String> up = new Recorder<>();
		OkHttpUtils.post().url(URL + "/aiai/video/file/upload").addFile("file", file.getName(), file)
				.addParams("fileName", file.getName())
				.addParams("userId", user.getString("userId"))
				.addParams("x-token", user.getString("token"))
				.build().execute(record(up, new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(String response) {
					}
				}));
		// StringCallback yields the raw body, parsed here into a ViewResult whose result is the
		// URL of the stored file.
		ViewResult vr = JsonUtil.Json2T(up.await().response, ViewResult.class);
		assertTrue(vr.getErrorMsg(), vr.isOk());

		Recorder<String> back = new Recorder<>();
		// Fetching that URL must return exactly the bytes written to the temp file.
		OkHttpUtils.get().url(vr.getResult().toString()).build().execute(record(back, new StringCallback() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(String response) {
			}
		}));
		assertEquals("not really a video", back.await().response);
	}

	@Test
	public void non2xxReachesOnErrorWithTheBody() throws Exception {
		// Empty params give the server nothing to decrypt; the non-2xx answer goes to onError, and
		// the exception message carries the response body.
		Recorder<ViewResult> rec = call(false, "/aiai/encrypt/user/login", new HashMap<String, String>());
		assertEquals("[before, error, after]", rec.events.toString());
		// onResponse never ran, so the recorded response stays null.
		assertNull(rec.response);
		ViewResult body = JsonUtil.Json2T(rec.error.getMessage(), ViewResult.class);
		assertNotNull(rec.error.getMessage(), body);
		assertEquals("数据解密失败", body.getErrorMsg());
	}
}
