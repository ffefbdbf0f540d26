/*
 * Maps TextDownTaskInfo objects to and from the TEXT_DOWN_TASK_INFO SQLite table through
 * greenDAO's AbstractDao, keyed by the Long id. In Properties, each field's ordinal is also its
 * column position. bindValues writes the entity into statement slots 1 to 7 in that order, and
 * readEntity reads cursor columns offset to offset+6 in the same order, so all three must change
 * together. After an insert with a null id, SQLite assigns the row id and updateKeyAfterInsert
 * writes it back into the entity.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 TEXT_DOWN_TASK_INFO 的 DAO（进行中的讲义下载任务）。
 */
public class TextDownTaskInfoDao extends AbstractDao<TextDownTaskInfo, Long> {

    public static final String TABLENAME = "TEXT_DOWN_TASK_INFO";

    /**
     * Ordinals 0 to 6 match the column order in createTable; id is the only primary key and maps
     * to the _id column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSE_ID");
        public final static Property ClassId = new Property(2, int.class, "classId", false, "CLASS_ID");
        public final static Property DownType = new Property(3, int.class, "downType", false, "DOWN_TYPE");
        public final static Property DownState = new Property(4, int.class, "downState", false, "DOWN_STATE");
        public final static Property DownUrl = new Property(5, String.class, "downUrl", false, "DOWN_URL");
        public final static Property FilePath = new Property(6, String.class, "filePath", false, "FILE_PATH");
    }

    public TextDownTaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement adds IF NOT EXISTS, so running it on a database that
     * already has the table does nothing; with false a second run fails because the table exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TEXT_DOWN_TASK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"COURSE_ID\" INTEGER NOT NULL ," +
                "\"CLASS_ID\" INTEGER NOT NULL ," +
                "\"DOWN_TYPE\" INTEGER NOT NULL ," +
                "\"DOWN_STATE\" INTEGER NOT NULL ," +
                "\"DOWN_URL\" TEXT," +
                "\"FILE_PATH\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownTaskInfo entity) {
        // The statement is reused between entities, so bindings are cleared first; otherwise a
        // null id, URL or path would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so the slot is NULL and AUTOINCREMENT picks the key on
        // insert.
        if (id != null) stmt.bindLong(1, id);
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClassId());
        stmt.bindLong(4, entity.getDownType());
        stmt.bindLong(5, entity.getDownState());
        if (entity.getDownUrl() != null) stmt.bindString(6, entity.getDownUrl());
        if (entity.getFilePath() != null) stmt.bindString(7, entity.getFilePath());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownTaskInfo entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column at offset is _id; a NULL there maps to a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TextDownTaskInfo readEntity(Cursor cursor, int offset) {
        TextDownTaskInfo entity = new TextDownTaskInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextDownTaskInfo entity, int offset) {
        // Offsets are relative to where the entity starts in the row: with offset 0 the id is
        // column 0 and filePath is column 6.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setClassId(cursor.getInt(offset + 2));
        entity.setDownType(cursor.getInt(offset + 3));
        entity.setDownState(cursor.getInt(offset + 4));
        entity.setDownUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextDownTaskInfo entity, long rowId) {
        // Stores the row id SQLite assigned, e.g. 42, so the caller's object now has id 42 and
        // later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextDownTaskInfo entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(TextDownTaskInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by key, not only insert or delete
        // them.
        return true;
    }
}
