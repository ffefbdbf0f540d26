/*
 * Persists and reloads Topic rows for a local type, category and group, together with the banner
 * and reply-user rows hung off each topic. saveAll writes the children first and the topics last.
 * The two readers query topics and then attach each one's banner and reply users by topic id, and
 * deleteLocalListByCategory reuses a reader to find what to remove. Each DbException is printed
 * and swallowed, so callers get null or a partial result instead of an error.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.Banner;
import com.evdanix.duiba.kjb_lib.entity.Topic;
import com.evdanix.duiba.kjb_lib.entity.TopicReplyUser;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.List;

public class TopicDao {

	public TopicDao() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static void saveAll(Context mContext, List<Topic> topics) {
		try {
			// topics must not be null; the NullPointerException that would follow is not a
			// DbException, so it escapes this method.
			for (Topic t : topics) {
				// banner topics are stored under the negated banner id
				if (t.getTopicType() == 1) {
					Banner banner = t.getBanner();
					if (banner != null) {
						// The id is rewritten before the reply users below copy it, so they carry
						// the negated id too; for example, banner 7 gives topic id -7.
						t.setId(-banner.getId());
						BannerDao.save(mContext, banner);
					}
				}
				List<TopicReplyUser> users = t.getReplyUsers();
				if (users != null && users.size() > 0) {
					for (TopicReplyUser topicReplyUser : users) {
						topicReplyUser.setReplyTopicId(t.getId());
						topicReplyUser.setLocalType(t.getLocalType());
						topicReplyUser.setLocalCategoryId(t.getLocalCategoryId());
						topicReplyUser.setGroupId(t.getGroupId());
					}
					TopicReplyUserDao.saveAll(mContext, users);
				}
			}
			DbUtils dbUtils = DB.getDB(mContext);
			// Topics are written after all their children, with save-or-update, so a topic already
			// stored under the same id is replaced.
			dbUtils.saveOrUpdateAll(topics);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static List<Topic> getLocalListByCategory(Context mContext, int localType, int localCategoryId, int groupId) {
		List<Topic> list = null;
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			// false asks for ascending sortNum order, and only rows matching all three keys come
			// back.
			Selector selector = Selector.from(Topic.class).where("localType", "=", localType).and("localCategoryId", "=", localCategoryId).and("groupId",
					"=", groupId).orderBy("sortNum", false);

			list = dbUtils.findAll(selector);
			if (list == null) {
				return list;
			}
			for (Topic t : list) {
				if (t.getTopicType() == 1) {
					// t.getId() is the stored id, which for banner topics is the negated banner id
					// written by saveAll.
					t.setBanner(BannerDao.getBannerById(mContext, t.getId()));
				}
				t.setReplyUsers(TopicReplyUserDao.getTopicReplyUserByTopicId(mContext, t.getId(), localType, localCategoryId, groupId));
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<Topic> getLocalListByCateIdAndGid(Context mContext, int localCategoryId, int groupId) {
		List<Topic> list = null;
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			// Works like getLocalListByCategory but ignores localType, and uses the matching
			// three-key reply-user lookup.
			Selector selector = Selector.from(Topic.class).where("localCategoryId", "=", localCategoryId).and("groupId", "=", groupId)
					.orderBy("sortNum", false);

			list = dbUtils.findAll(selector);
			if (list == null) {
				return list;
			}
			for (Topic t : list) {
				if (t.getTopicType() == 1) {
					t.setBanner(BannerDao.getBannerById(mContext, t.getId()));
				}
				t.setReplyUsers(TopicReplyUserDao.getTopicReplyUserByTopicId(mContext, t.getId(), localCategoryId, groupId));
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void delete(Context mContext, Topic topic) {
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			dbUtils.delete(topic);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public static void deleteList(Context mContext, List<Topic> list) {
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			// Without the table the loop is skipped, and an empty list also deletes nothing.
			if (dbUtils.tableIsExist(Topic.class)) {
				for (Topic topic : list) {
					SqlInfo sqlInfo = new SqlInfo();
					StringBuffer sb = new StringBuffer();
					// Each row is matched on id plus category, type and group, so a topic id that
					// also appears in another category keeps its row there.
					sb.append("DELETE FROM " + DB.TopicTableName + " WHERE id=").append(topic.getId()).append(" and localCategoryId=")
							.append(topic.getLocalCategoryId()).append(" and localType=").append(topic.getLocalType()).append(" and groupId=")
							.append(topic.getGroupId());
					sqlInfo.setSql(sb.toString());
					dbUtils.execNonQuery(sqlInfo);
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public static void deleteLocalListByCategory(Context mContext, int localType, int localCategoryId, int groupId) {
		List<Topic> list = getLocalListByCategory(mContext, localType, localCategoryId, groupId);
		if (list != null && list.size() > 0) {

			for (Topic topic : list) {
				// Banner topics lose only their banner; other topics lose their reply users under
				// the same four keys.
				if (topic.getTopicType() == 1) {
					BannerDao.delete(mContext, topic.getId());
				} else {
					TopicReplyUserDao.delete(mContext, topic.getId(), localType, localCategoryId, groupId);
				}
			}
			TopicDao.deleteList(mContext, list);
		}
	}

}
