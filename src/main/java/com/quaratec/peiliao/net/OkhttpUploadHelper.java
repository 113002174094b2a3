package com.quaratec.peiliao.net;

import android.accounts.NetworkErrorException;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.net.okhttp.OkHttpUtils;
import com.quaratec.peiliao.net.okhttp.builder.PostFormBuilder;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * Synchronous counterpart of OkhttpFileUtil: posts one file as the multipart part "file", with
 * fileName and the current user's id and token, and returns the response body. It blocks, so it
 * must run off the main thread.
 */
public class OkhttpUploadHelper {

	/**
	 * Blocks the calling thread. A missing file, any non-2xx status (with the body as the message)
	 * and any IOException all end as NetworkErrorException.
	 */
	public String upload(File file, String url) throws NetworkErrorException {
		if (file == null || !file.exists()) {
			throw new NetworkErrorException("文件不存在");
		}
		PostFormBuilder builder = OkHttpUtils.post().url(url)
				.addFile("file", file.getName(), file)
				.addParams("fileName", file.getName());
		// With no current user the file still goes up, just without userId and x-token.
		if (F.user != null) {
			builder.addParams("userId", F.user.getUserId() + "");
			builder.addParams("x-token", F.user.getToken());
		}
		try {
			Response response = builder.build().execute();
			// The body is read before the status check so the error can carry the server's text.
			String body = response.body().string();
			if (!response.isSuccessful()) {
				throw new NetworkErrorException(body);
			}
			return body;
		} catch (IOException e) {
			throw new NetworkErrorException(e);
		}
	}
}
