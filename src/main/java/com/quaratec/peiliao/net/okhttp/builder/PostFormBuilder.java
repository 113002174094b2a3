/*
 * Collects the URL, tag, headers, params and any number of file parts for a POST, then hands them
 * all to a RequestCall. RequestCall sends a multipart body when the file list is non-empty and a
 * url-encoded form otherwise. Setters return this for chaining; addParams and addHeader create an
 * insertion-ordered map on first use.
 */
package com.quaratec.peiliao.net.okhttp.builder;

import com.quaratec.peiliao.net.okhttp.request.RequestCall;
import com.quaratec.peiliao.net.okhttp.utils.Exceptions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST request: the params go as a form body, or as a multipart body once addFile was called.
 */
public class PostFormBuilder extends OkHttpRequestBuilder {
	/**
	 * Never null, so RequestCall sees an empty list rather than null when no file was added; build
	 * passes this same list, so files added after build still reach that RequestCall.
	 */
	private final List<FileInput> files = new ArrayList<>();

	public PostFormBuilder addFile(String name, String filename, File file) {
		if (file == null) {
			Exceptions.illegalArgument("file can not be null.");
		}
		// Adding the same key twice sends two parts with that name; nothing removes duplicates.
		files.add(new FileInput(name, filename, file));
		return this;
	}

	@Override
	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	@Override
	public PostFormBuilder tag(Object tag) {
		this.tag = tag;
		return this;
	}

	@Override
	public PostFormBuilder params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	@Override
	public PostFormBuilder addHeader(String key, String val) {
		if (headers == null) {
			headers = new LinkedHashMap<>();
		}
		headers.put(key, val);
		return this;
	}

	@Override
	public PostFormBuilder addParams(String key, String val) {
		if (params == null) {
			params = new LinkedHashMap<>();
		}
		params.put(key, val);
		return this;
	}

	@Override
	public PostFormBuilder headers(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	@Override
	public RequestCall build() {
		if (url == null) {
			Exceptions.illegalArgument("url can not be null.");
		}
		return new RequestCall(RequestCall.METHOD_POST, url, tag, headers, params, files);
	}

	/**
	 * One file part: the form field name, the file name sent with it and the local file.
	 */
	public static class FileInput {
		public final String key;
		public final String filename;
		public final File file;

		public FileInput(String key, String filename, File file) {
			this.key = key;
			this.filename = filename;
			this.file = file;
		}
	}
}
