// Stand-in for xUtils 2's com.lidroid.xutils.DbUtils: stores entity objects in an SQLite database through Android's
// SQLiteDatabase. Each entity class maps to a table (@Table name, else its class name with '_' for '.'), made when first
// written; its columns are the @Column fields (all simple fields when a class has none), the column "id" or "_id" being
// the key, numbered by the database unless @NoAutoIncrement. Values are bound as parameters; a List<String> field is
// kept as a JSON array.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private final SQLiteDatabase database;
    private final List<String> createdTables = new ArrayList<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** The database of that name in the app's database folder. */
    public static synchronized DbUtils create(Context context, String dbName) {
        return open(context.getDatabasePath(dbName));
    }

    private static DbUtils open(File file) {
        String key = file.getAbsolutePath();
        DbUtils db = INSTANCES.get(key);
        if (db == null || !db.database.isOpen()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(key, db);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- writing ----

    public synchronized void save(Object entity) throws DbException {
        // Here a new auto-increment id is written back into the entity. xUtils 2 does that only in
        // saveBindingId; its plain save leaves the entity's id untouched.
        insert(entity, false);
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        inTransaction(entities, e -> insert(e, false));
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        insert(entity, !(table.autoIncrement && table.isNewId(entity)));
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        inTransaction(entities, this::saveOrUpdate);
    }

    public synchronized void update(Object entity, String... columnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        if (table.id == null) {
            throw new DbException("no id column in " + table.name);
        }
        update(entity, WhereBuilder.b(table.idColumn, "=", table.get(table.id, entity)), columnNames);
    }

    public synchronized void update(Object entity, WhereBuilder where, String... columnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        createTableIfNotExist(table);
        ContentValues values = table.values(entity, false);
        if (columnNames != null && columnNames.length > 0) {
            List<String> wanted = Arrays.asList(columnNames);
            for (String key : new ArrayList<>(values.keySet())) {
                if (!wanted.contains(key)) {
                    values.remove(key);
                }
            }
        }
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
        List<Object> args = new ArrayList<>();
        int i = 0;
        for (String key : values.keySet()) {
            sql.append(i++ == 0 ? "" : ", ").append('"').append(key).append("\"=?");
            args.add(values.get(key));
        }
        if (i == 0) {
            return;
        }
        if (where != null && where.getClause().length() > 0) {
            sql.append(" WHERE ").append(where.getClause());
            args.addAll(Arrays.asList(where.getArgs()));
        }
        exec(sql.toString(), args.toArray());
    }

    public synchronized void updateAll(List<?> entities, String... columnNames) throws DbException {
        inTransaction(entities, e -> update(e, columnNames));
    }

    public synchronized void delete(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        if (table.id == null) {
            throw new DbException("no id column in " + table.name);
        }
        deleteById(entity.getClass(), table.get(table.id, entity));
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(entityType)) {
            return;
        }
        if (where == null || where.getClause().length() == 0) {
            exec("DELETE FROM \"" + table.name + "\"", new Object[0]);
        } else {
            exec("DELETE FROM \"" + table.name + "\" WHERE " + where.getClause(), where.getArgs());
        }
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        if (table.id == null) {
            throw new DbException("no id column in " + table.name);
        }
        delete(entityType, WhereBuilder.b(table.idColumn, "=", idValue));
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public synchronized void deleteAll(List<?> entities) throws DbException {
        inTransaction(entities, this::delete);
    }

    // ---- reading ----

    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        if (table.id == null) {
            throw new DbException("no id column in " + table.name);
        }
        return findFirst(Selector.from(entityType).where(table.idColumn, "=", idValue));
    }

    public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public synchronized <T> T findFirst(Selector<T> selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The matching rows, or null when the table was never made. */
    public synchronized <T> List<T> findAll(Selector<T> selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        SqlInfo info = selector.toSqlInfo(table.name);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(info.getSql(), toStrings(info.getBindArgs()))) {
            while (cursor.moveToNext()) {
                result.add(table.read(selector.getEntityType(), cursor));
            }
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
        return result;
    }

    // ---- SQL ----

    public synchronized void execNonQuery(SqlInfo sqlInfo) throws DbException {
        exec(sqlInfo.getSql(), sqlInfo.getBindArgs());
    }

    public synchronized Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    public synchronized boolean tableIsExist(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        if (createdTables.contains(table.name)) {
            return true;
        }
        try (Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table.name})) {
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            if (exists) {
                createdTables.add(table.name);
            }
            return exists;
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    // ---- internals ----

    private interface EntityAction {
        void run(Object entity) throws DbException;
    }

    private void inTransaction(List<?> entities, EntityAction action) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // The list methods always run inside one transaction here. xUtils 2 does this only after
        // configAllowTransaction(true), and that setting is off by default.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                action.run(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private void insert(Object entity, boolean replace) throws DbException {
        TableInfo table = table(entity.getClass());
        createTableIfNotExist(table);
        boolean bindId = table.autoIncrement && table.isNewId(entity);
        ContentValues values = table.values(entity, !bindId);
        try {
            long rowId = replace
                    ? database.replaceOrThrow(table.name, null, values)
                    : database.insertOrThrow(table.name, null, values);
            if (bindId) {
                table.setId(entity, rowId);
            }
        } catch (android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        try {
            database.execSQL(sql, args);
        } catch (android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExist(TableInfo table) throws DbException {
        if (tableIsExist(table.type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        int i = 0;
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            // No column constraints are written here. xUtils 2 adds UNIQUE, NOT NULL and CHECK
            // from its @Unique, @NotNull and @Check annotations, and a DEFAULT from @Column's
            // defaultValue.
            sql.append(i++ == 0 ? "" : ", ").append('"').append(column.getKey()).append("\" ")
                    .append(sqlType(column.getValue().getType()));
            if (column.getValue() == table.id) {
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        exec(sql.toString(), new Object[0]);
        // Only the name is read from @Table. Unlike xUtils 2, the annotation's
        // execAfterTableCreated SQL is never run after the table is made.
        createdTables.add(table.name);
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == java.util.Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static String[] toStrings(Object[] args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return strings;
    }

    private static synchronized TableInfo table(Class<?> type) {
        TableInfo table = TABLES.get(type);
        if (table == null) {
            table = new TableInfo(type);
            TABLES.put(type, table);
        }
        return table;
    }

    /** How one entity class maps to its table. */
    private static final class TableInfo {
        final Class<?> type;
        final String name;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();
        Field id;
        String idColumn;
        boolean autoIncrement;

        TableInfo(Class<?> type) {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            name = tableAnnotation != null && !tableAnnotation.name().isEmpty()
                    ? tableAnnotation.name() : type.getName().replace('.', '_');
            List<Field> fields = new ArrayList<>();
            boolean annotated = false;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // This stub skips fields by Java's transient modifier. xUtils 2 instead skips
                    // fields marked with its own @Transient annotation, which is not looked at
                    // here.
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                            || field.isSynthetic()) {
                        continue;
                    }
                    fields.add(field);
                    annotated |= field.isAnnotationPresent(Column.class);
                }
            }
            for (Field field : fields) {
                Column column = field.getAnnotation(Column.class);
                // Once any field carries @Column, fields without it are left out here. xUtils 2
                // maps every field of a supported type and uses @Column only for the column name,
                // so it also stores the unannotated fields.
                if (annotated ? column == null : !isSimple(field.getType())) {
                    continue;
                }
                String columnName = column != null && !column.column().isEmpty() ? column.column() : field.getName();
                if (columns.containsKey(columnName)) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(columnName, field);
                // The key is found only by the column name id or _id. xUtils 2 first takes a field
                // marked with its @Id annotation, which this stub ignores.
                if (id == null && (columnName.equalsIgnoreCase("id") || columnName.equalsIgnoreCase("_id"))) {
                    id = field;
                    idColumn = columnName;
                    Class<?> t = field.getType();
                    autoIncrement = !field.isAnnotationPresent(NoAutoIncrement.class)
                            && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
                }
            }
        }

        private static boolean isSimple(Class<?> t) {
            return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class
                    || t == byte[].class || t == java.util.Date.class;
        }

        Object get(Field field, Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        boolean isNewId(Object entity) throws DbException {
            Object value = get(id, entity);
            return value == null || ((Number) value).longValue() <= 0;
        }

        void setId(Object entity, long rowId) throws DbException {
            try {
                Class<?> t = id.getType();
                if (t == int.class || t == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        ContentValues values(Object entity, boolean withId) throws DbException {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Field field = column.getValue();
                if (field == id && !withId) {
                    continue;
                }
                Object value = get(field, entity);
                String key = column.getKey();
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof List) {
                    values.put(key, new JSONArray((List<?>) value).toString());
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof java.util.Date) {
                    values.put(key, ((java.util.Date) value).getTime());
                } else if (value instanceof byte[]) {
                    values.put(key, (byte[]) value);
                } else if (value instanceof Number) {
                    if (value instanceof Double || value instanceof Float) {
                        values.put(key, ((Number) value).doubleValue());
                    } else {
                        values.put(key, ((Number) value).longValue());
                    }
                } else {
                    values.put(key, value.toString());
                }
            }
            return values;
        }

        <T> T read(Class<T> entityType, Cursor cursor) throws DbException {
            try {
                java.lang.reflect.Constructor<T> constructor = entityType.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index < 0) {
                        continue;
                    }
                    Field field = column.getValue();
                    Object value = readValue(field, cursor, index);
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(entity, value);
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
        }

        private static Object readValue(Field field, Cursor cursor, int index) throws DbException {
            if (cursor.isNull(index)) {
                return null;
            }
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                return cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                return cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                return cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                return (byte) cursor.getInt(index);
            } else if (t == double.class || t == Double.class) {
                return cursor.getDouble(index);
            } else if (t == float.class || t == Float.class) {
                return cursor.getFloat(index);
            } else if (t == boolean.class || t == Boolean.class) {
                return cursor.getInt(index) != 0;
            } else if (t == byte[].class) {
                return cursor.getBlob(index);
            } else if (t == java.util.Date.class) {
                return new java.util.Date(cursor.getLong(index));
            } else if (List.class.isAssignableFrom(t)) {
                return readList(field, cursor.getString(index));
            } else if (t == String.class) {
                return cursor.getString(index);
            }
            return null;
        }

        private static List<Object> readList(Field field, String json) throws DbException {
            List<Object> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(json);
                boolean strings = field.getGenericType() instanceof ParameterizedType
                        && ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] == String.class;
                for (int i = 0; i < array.length(); i++) {
                    list.add(strings ? array.getString(i) : array.get(i));
                }
            } catch (JSONException e) {
                throw new DbException(e);
            }
            return list;
        }
    }
}
