/*
 * Creates and holds the DAO for each table on one database. Each DAO is registered under its
 * entity class, so the session's generic calls for that class reach it.
 */
package com.evdanix.textdown.dao;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 讲义下载库的会话：各表的 DAO。
 */
public class DaoSession extends AbstractDaoSession {

    private final TextDownBeanDao textDownBeanDao;
    private final TextDownTaskInfoDao textDownTaskInfoDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig textDownBeanDaoConfig = new DaoConfig(db, TextDownBeanDao.class);
        // With no identity scope, every load builds fresh objects. Two loads of one row give two
        // separate instances, and nothing is cached between calls.
        textDownBeanDaoConfig.initIdentityScope(IdentityScopeType.None);
        textDownBeanDao = new TextDownBeanDao(textDownBeanDaoConfig, this);
        registerDao(TextDownBean.class, textDownBeanDao);
        DaoConfig textDownTaskInfoDaoConfig = new DaoConfig(db, TextDownTaskInfoDao.class);
        textDownTaskInfoDaoConfig.initIdentityScope(IdentityScopeType.None);
        textDownTaskInfoDao = new TextDownTaskInfoDao(textDownTaskInfoDaoConfig, this);
        registerDao(TextDownTaskInfo.class, textDownTaskInfoDao);
    }

    public TextDownBeanDao getTextDownBeanDao() {
        return textDownBeanDao;
    }

    public TextDownTaskInfoDao getTextDownTaskInfoDao() {
        return textDownTaskInfoDao;
    }
}
