// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.WhereBuilder: a WHERE clause built from (column, operator, value)
// terms joined by AND / OR; values are bound as parameters, "in"/"not in" take an array or a collection, and a null
// value compares with IS [NOT] NULL.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        return appendGroup("AND", where);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    public String getClause() {
        return clause.toString();
    }

    public Object[] getArgs() {
        return args.toArray();
    }

    /**
     * Unlike xUtils, whose toString writes each value into the clause as a literal, this stub's
     * clause holds only ? placeholders, so it means nothing without getArgs.
     */
    @Override
    public String toString() {
        return clause.toString();
    }

    private WhereBuilder appendGroup(String join, WhereBuilder where) {
        if (where == null || where.clause.length() == 0) {
            return this;
        }
        if (clause.length() > 0) {
            clause.append(' ').append(join).append(' ');
        }
        clause.append('(').append(where.clause).append(')');
        args.addAll(where.args);
        return this;
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        if (clause.length() > 0 && join != null) {
            clause.append(' ').append(join).append(' ');
        }
        String operator = op.trim().toUpperCase();
        clause.append('"').append(columnName).append('"');
        if (value == null) {
            clause.append(operator.equals("!=") || operator.equals("<>") ? " IS NOT NULL" : " IS NULL");
            return this;
        }
        if (operator.equals("IN") || operator.equals("NOT IN")) {
            clause.append(' ').append(operator).append(" (");
            List<Object> values = new ArrayList<>();
            if (value instanceof Collection) {
                values.addAll((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(Array.get(value, i));
                }
            } else {
                values.add(value);
            }
            for (int i = 0; i < values.size(); i++) {
                clause.append(i == 0 ? "?" : ",?");
                args.add(toSqlValue(values.get(i)));
            }
            clause.append(')');
            return this;
        }
        clause.append(' ').append(operator).append(" ?");
        args.add(toSqlValue(value));
        return this;
    }

    static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        return value;
    }
}
