/*
 * Adds nothing to PageHandler, so its messages get exactly the same page handling.
 */
package com.evdanix.kj.kjb.activity.topic;

/** The list's data answers, handled as the page answers are. */
class TopicsHandler extends PageHandler {
	TopicsHandler(TopicListActivity activity) {
		super(activity);
	}
}
