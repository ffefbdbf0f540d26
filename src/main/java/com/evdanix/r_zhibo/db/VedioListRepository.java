/*
 * One shared instance does all reads and writes of VideoList rows through the ORMLite DAO from
 * SQLiteHelperOrm. Every SQLException is printed and swallowed: reads then return an empty list
 * and writes simply stop, so callers cannot tell a failure from an empty table.
 */
package com.evdanix.r_zhibo.db;

import android.content.Context;

import com.evdanix.zhibo.bean.VideoList;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播课程表(zhibo.db 的 VedioList 表)的读写
 */
public class VedioListRepository {

    private static final VedioListRepository INSTANCE = new VedioListRepository();

    public static VedioListRepository getInstance() {
        return INSTANCE;
    }

    /** 全部课程；读库失败时为空表 */
    public List<VideoList> findAll(Context context) {
        try {
            return SQLiteHelperOrm.getInstance(context).getDao(VideoList.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<VideoList>();
        }
    }

    /** 直播间号为liveId的课程 */
    public List<VideoList> findByLiveId(String liveId, Context context) {
        try {
            // Matches the liveId column exactly; a liveId with no rows gives an empty list.
            return SQLiteHelperOrm.getInstance(context).getDao(VideoList.class).queryForEq("liveId", liveId);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<VideoList>();
        }
    }

    /** 记下课程，换掉同id的旧行 */
    public void save(VideoList video, Context context) {
        try {
            Dao<VideoList, ?> dao = SQLiteHelperOrm.getInstance(context).getDao(VideoList.class);
            DeleteBuilder<VideoList, ?> delete = dao.deleteBuilder();
            delete.where().eq("id", video.getId());
            // Delete then insert rather than update, so a row with that id is replaced as a whole;
            // the two steps are separate, so if create throws, the old row is already gone.
            delete.delete();
            dao.create(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** 全部课程改为未预约 */
    public void clearBooked(Context context) {
        try {
            UpdateBuilder<VideoList, ?> update = SQLiteHelperOrm.getInstance(context).getDao(VideoList.class).updateBuilder();
            // With no where clause, every row is set to false.
            update.updateColumnValue("isyuyue", false);
            update.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
