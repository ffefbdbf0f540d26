/*
 * Receives the single answer each ApiClient.getPostsContent call delivers: the data or a failure.
 */
package com.evdanix.kj.kjb.net;

import com.evdanix.kj.kjb.entity.PostsContent;

/** The answer to a topic's content request, on the main thread. */
public interface DataCallback {
	void onData(PostsContent content);

	void onFail();
}
