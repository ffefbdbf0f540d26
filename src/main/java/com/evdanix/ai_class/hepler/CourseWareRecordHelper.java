/*
 * Removes every trace of one course's cached handout: the file, its download records and its task
 * rows. Only this removes records, so it must run before the new handout is downloaded, or the old
 * rows remain.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;

import java.io.File;

import textdown.TextDownDbHelper;

/**
 * 讲义缓存记录：老师更新了讲义时，删掉旧文件、旧记录与旧任务。
 */
public class CourseWareRecordHelper {

    public static void delRecord(String filePath, int classId, int courseId, String chapterName, String courseName) {
        // The result of delete is ignored, so a file that is already missing is not an error.
        if (filePath != null) new File(filePath).delete();
        // Both tables are matched only by classId and courseId, and downType is not filtered.
        // chapterName and courseName are not used.
        TextDownDbHelper.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.ClassId.eq(classId), TextDownBeanDao.Properties.CourseId.eq(courseId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        TextDownDbHelper.getInstance().getDaoSession().getTextDownTaskInfoDao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.ClassId.eq(classId), TextDownTaskInfoDao.Properties.CourseId.eq(courseId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
