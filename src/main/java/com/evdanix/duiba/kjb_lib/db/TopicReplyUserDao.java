/*
 * Stores and looks up the reply-user rows that TopicDao attaches to topics, keyed by replyTopicId
 * plus localType, localCategoryId and groupId. Errors are printed and swallowed, so the lookups
 * return null when a query fails.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.TopicReplyUser;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.List;

public class TopicReplyUserDao {

	public TopicReplyUserDao() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static void saveAll(Context mContext, List<TopicReplyUser> users) {
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			// saveAll inserts the rows, unlike the save-or-update that TopicDao uses for topics.
			dbUtils.saveAll(users);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static List<TopicReplyUser> getTopicReplyUserByTopicId(Context mContext, int topicId, int localType, int localCategoryId, int groupId) {
		List<TopicReplyUser> list = null;
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			// Used by TopicDao.getLocalListByCategory; all four keys must match.
			Selector selector = Selector.from(TopicReplyUser.class).where("replyTopicId", "=", topicId).and("localType", "=", localType)
					.and("localCategoryId", "=", localCategoryId).and("groupId", "=", groupId);
			list = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<TopicReplyUser> getTopicReplyUserByTopicId(Context mContext, int topicId, int localCategoryId, int groupId) {
		List<TopicReplyUser> list = null;
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			// Three-key variant for TopicDao.getLocalListByCateIdAndGid: rows of any localType for
			// the topic are returned.
			Selector selector = Selector.from(TopicReplyUser.class).where("replyTopicId", "=", topicId).and("localCategoryId", "=", localCategoryId)
					.and("groupId", "=", groupId);
			list = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void delete(Context mContext, int topicId, int localType, int localCategoryId, int groupId) {
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			// Removes exactly the rows the four-key lookup would return, as called from
			// TopicDao.deleteLocalListByCategory.
			dbUtils.delete(TopicReplyUser.class, WhereBuilder.b("replyTopicId", "=", topicId).and("localType", "=", localType)
					.and("localCategoryId", "=", localCategoryId).and("groupId", "=", groupId));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
