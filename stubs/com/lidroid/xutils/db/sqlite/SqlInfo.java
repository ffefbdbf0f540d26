// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.SqlInfo: one SQL statement and its bound values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class SqlInfo {
    private String sql;
    private final List<Object> bindArgs = new ArrayList<>();

    public SqlInfo() {
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void addBindArg(Object arg) {
        bindArgs.add(arg);
    }

    public void addBindArgs(Object... args) {
        if (args != null) {
            for (Object arg : args) {
                addBindArg(arg);
            }
        }
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }
}
