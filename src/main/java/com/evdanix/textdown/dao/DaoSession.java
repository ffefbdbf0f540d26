package com.evdanix.textdown.dao;

import com.evdanix.textdown.TextDownBean;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 讲义下载库的会话：各表的 DAO。
 */
public class DaoSession extends AbstractDaoSession {

    private final TextDownBeanDao textDownBeanDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig textDownBeanDaoConfig = new DaoConfig(db, TextDownBeanDao.class);
        textDownBeanDaoConfig.initIdentityScope(IdentityScopeType.None);
        textDownBeanDao = new TextDownBeanDao(textDownBeanDaoConfig, this);
        registerDao(TextDownBean.class, textDownBeanDao);
    }

    public TextDownBeanDao getTextDownBeanDao() {
        return textDownBeanDao;
    }
}
