/*
 * Builds topic page addresses on the same server base as ApiClient, through one shared instance.
 */
package com.evdanix.kj.kjb.net;

import com.evdanix.kj.kjb.api.ApiClient;

import app.config.ServerSetting;

/** The addresses of the forum's pages. */
public class UrlManager {
	private static final UrlManager INSTANCE = new UrlManager();

	public static UrlManager getInstance() {
		return INSTANCE;
	}

	/** The page of a topic with its replies; page is the reply page, share 1 marks the app's own view. */
	public String buildUrl(int topicId, int page, int share) {
		// topicId 7, page 2 and share 1 give the base followed by
		// kjb/topicPage?topicId=7&page=2&app=1.
		return ServerSetting.url(ApiClient.BASE_URL) + "kjb/topicPage?topicId=" + topicId + "&page=" + page + "&app=" + share;
	}
}
