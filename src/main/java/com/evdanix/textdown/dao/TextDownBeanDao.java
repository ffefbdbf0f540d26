/*
 * Maps TextDownBean to the TEXT_DOWN_BEAN table for greenDAO. It creates the table, binds an
 * entity's fields to insert and update statements, and reads cursor rows back into entities. The
 * column order in Properties must match createTable, bindValues and readEntity; changing one means
 * changing all four.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.TextDownBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 TEXT_DOWN_BEAN 的 DAO（讲义下载记录）。
 */
public class TextDownBeanDao extends AbstractDao<TextDownBean, Long> {

    public static final String TABLENAME = "TEXT_DOWN_BEAN";

    public static class Properties {
        /**
         * The first argument is the column index: bind positions are index + 1, and cursor reads
         * use offset + index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseWareId = new Property(1, long.class, "courseWareId", false, "COURSE_WARE_ID");
        public final static Property CourseId = new Property(2, long.class, "courseId", false, "COURSE_ID");
        public final static Property ClassId = new Property(3, int.class, "classId", false, "CLASS_ID");
        public final static Property DownType = new Property(4, int.class, "downType", false, "DOWN_TYPE");
        public final static Property DownState = new Property(5, int.class, "downState", false, "DOWN_STATE");
        public final static Property DownloadUrl = new Property(6, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property FilePath = new Property(7, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(8, String.class, "fileName", false, "FILE_NAME");
    }

    public TextDownBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists. The numeric
        // columns are NOT NULL, while the three text columns allow NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TEXT_DOWN_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"COURSE_WARE_ID\" INTEGER NOT NULL ," +
                "\"COURSE_ID\" INTEGER NOT NULL ," +
                "\"CLASS_ID\" INTEGER NOT NULL ," +
                "\"DOWN_TYPE\" INTEGER NOT NULL ," +
                "\"DOWN_STATE\" INTEGER NOT NULL ," +
                "\"DOWNLOAD_URL\" TEXT," +
                "\"FILE_PATH\" TEXT," +
                "\"FILE_NAME\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownBean entity) {
        // Clearing first matters because statements are reused: a skipped bind then stays NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so the insert gets NULL and AUTOINCREMENT picks the key.
        if (id != null) stmt.bindLong(1, id);
        stmt.bindLong(2, entity.getCourseWareId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getClassId());
        stmt.bindLong(5, entity.getDownType());
        stmt.bindLong(6, entity.getDownState());
        // Null strings are skipped, so they are stored as NULL.
        if (entity.getDownloadUrl() != null) stmt.bindString(7, entity.getDownloadUrl());
        if (entity.getFilePath() != null) stmt.bindString(8, entity.getFilePath());
        if (entity.getFileName() != null) stmt.bindString(9, entity.getFileName());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownBean entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it can be above 0 when
        // other columns come first.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TextDownBean readEntity(Cursor cursor, int offset) {
        TextDownBean entity = new TextDownBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextDownBean entity, int offset) {
        // The id and text columns check isNull, so a stored NULL reads back as null. The numeric
        // columns are NOT NULL and are read directly.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCourseWareId(cursor.getLong(offset + 1));
        entity.setCourseId(cursor.getLong(offset + 2));
        entity.setClassId(cursor.getInt(offset + 3));
        entity.setDownType(cursor.getInt(offset + 4));
        entity.setDownState(cursor.getInt(offset + 5));
        entity.setDownloadUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextDownBean entity, long rowId) {
        // Writes the new row id back into the entity, so the same object can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextDownBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(TextDownBean entity) {
        // The DAO uses this to tell whether the entity already has a row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on entities, matched by their id.
        return true;
    }
}
