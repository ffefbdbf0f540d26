/*
 * Opens a topic through TopicNavigator without the comment list and with zero for the question
 * count, paper id and class flag.
 */
package com.evdanix.duiba.luntan.util;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.util.TopicNavigator;

/**
 * The forum's entry that the host reaches by reflection (PageJumpHelper's ad targets 13 and 14):
 * opens a topic's page. from names where it was opened (活动, 辅材, 电台), for the statistics.
 */
public class LunTanAppUtils {

	public static void openTopicDetail(Context context, long topicId, String from, String extra) {
		// The long id is narrowed to int, so an id above Integer.MAX_VALUE wraps around.
		TopicNavigator.openTopic(context, (int) topicId, false, 0, 0, 0);
	}
}
