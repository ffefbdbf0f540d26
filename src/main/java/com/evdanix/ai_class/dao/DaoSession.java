/*
 * Builds the greenDAO session for the local course table. The constructor wraps the database in a
 * DaoConfig for CourseBeanDao and turns identity caching off. It then registers the DAO under
 * CourseBean, so the session's generic entity calls reach it.
 */
package com.evdanix.ai_class.dao;

import com.evdanix.ai_class.entity.CourseBean;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * AI班级本地库的会话：各表的 DAO。
 */
public class DaoSession extends AbstractDaoSession {

    private final CourseBeanDao courseBeanDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig courseBeanDaoConfig = new DaoConfig(db, CourseBeanDao.class);
        // With no identity scope, each load makes new CourseBean objects instead of handing back
        // cached ones.
        courseBeanDaoConfig.initIdentityScope(IdentityScopeType.None);
        courseBeanDao = new CourseBeanDao(courseBeanDaoConfig, this);
        registerDao(CourseBean.class, courseBeanDao);
    }

    public CourseBeanDao getCourseBeanDao() {
        return courseBeanDao;
    }
}
