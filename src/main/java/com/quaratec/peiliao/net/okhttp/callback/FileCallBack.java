/*
 * Streams the response body to destFileDir/destFileName in 4096-byte chunks on the network thread,
 * creating the directory when it is missing, and returns the written file for onResponse.
 */
package com.quaratec.peiliao.net.okhttp.callback;

import com.quaratec.peiliao.net.okhttp.OkHttpUtils;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Saves the response body to destFileDir/destFileName, reporting progress on the main thread, and
 * hands on the saved file.
 */
public abstract class FileCallBack extends Callback<File> {
	private final String destFileDir;
	private final String destFileName;

	public FileCallBack(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	@Override
	public File parseNetworkResponse(Response response) throws Exception {
		// contentLength is -1 when the length is unknown; the total > 0 check then skips every
		// progress report.
		final long total = response.body().contentLength();
		File dir = new File(destFileDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, destFileName);
		byte[] buf = new byte[4096];
		long sum = 0;
		InputStream is = response.body().byteStream();
		// An existing file of that name is overwritten.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				sum += len;
				if (total > 0) {
					// Fraction so far: for example, 8192 of 20480 bytes gives 0.4. It is final so
					// the posted Runnable can read it.
					final float progress = sum * 1.0f / total;
					OkHttpUtils.getInstance().deliver(new Runnable() {
						@Override
						public void run() {
							inProgress(progress);
						}
					});
				}
			}
			fos.flush();
		} finally {
			try {
				is.close();
			} catch (Exception ignored) {
			}
			fos.close();
		}
		return file;
	}
}
