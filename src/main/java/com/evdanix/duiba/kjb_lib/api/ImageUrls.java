package com.evdanix.duiba.kjb_lib.api;

import android.content.Context;
import android.text.TextUtils;

import app.config.ServerSetting;

/**
 * The forum's addresses: pictures and pages given as paths are made whole on the forum's file
 * server; callers name that one call getImageUrl, buildUrl, fullUrl and getFullUrl.
 */
public class ImageUrls {
	/**
	 * The file server's base address. It ends in "/", so buildUrl joins paths to it without their
	 * leading slash.
	 */
	public static final String FILE_URL = "http://bbs.file.example/";

	/** The whole address of a path; an address that is already whole stays as it is. */
	public static String buildUrl(Context context, String path) {
		if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file:")) {
			return path;
		}
		// The leading slash is dropped because the base ends in "/"; "/a/b.jpg" becomes the file
		// server's address followed by "a/b.jpg".
		return ServerSetting.url(FILE_URL) + (path.startsWith("/") ? path.substring(1) : path);
	}

	public static String buildUrl(Context context, String path, String suffix) {
		// These three names only forward to getImageUrl.
		return getImageUrl(context, path, suffix);
	}

	public static String fullUrl(Context context, String path, String suffix) {
		return getImageUrl(context, path, suffix);
	}

	public static String getFullUrl(Context context, String path, String suffix) {
		return getImageUrl(context, path, suffix);
	}

	/** A picture's address; suffix (a size, as "_s") goes before the file's extension. */
	public static String getImageUrl(Context context, String path, String suffix) {
		if (TextUtils.isEmpty(path)) {
			return path;
		}
		String name = path;
		// The dot must come after the last slash, so a dot in a folder name is not taken as the
		// extension. With "_s", "a/b.jpg" gives "a/b_s.jpg", while "a.d/b" gets no suffix. With no
		// dot, -1 is not greater than -1, so nothing is inserted.
		int dot = name.lastIndexOf('.');
		if (!TextUtils.isEmpty(suffix) && dot > name.lastIndexOf('/')) {
			name = name.substring(0, dot) + suffix + name.substring(dot);
		}
		// Made whole only after the suffix is inserted, so an address that is already whole still
		// gets its suffix.
		return buildUrl(context, name);
	}

	/** The page of a topic with its replies; questionFlag 1 for a paper's discussion, app 1 for the app's own view. */
	public static String getTopicUrl(Context context, int topicId, int questionFlag, int app) {
		// Built on the API server's address, not the file server's.
		return ServerSetting.url(ApiClient.BASE_URL) + "bbs/topicPage?topicId=" + topicId + "&question=" + questionFlag + "&app=" + app;
	}

	/** An address as the web view loads it: trimmed, with a scheme. */
	public static String formatUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		url = url.trim();
		return url.contains("://") || url.startsWith("file:") ? url : "http://" + url;
	}
}
