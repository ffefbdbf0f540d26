/*
 * Maps CourseBean objects to rows of the COURSE_BEAN SQLite table for greenDAO. Properties gives
 * each field an ordinal that is its column position. createTable lays the columns out in that
 * order, bindValues writes field n to parameter n+1, and readEntity reads field n from cursor
 * column offset+n, so all of these must change together. The primary key _id is nullable: an
 * entity without one is inserted with NULL, SQLite assigns the row id, and updateKeyAfterInsert
 * writes it back.
 */
package com.evdanix.ai_class.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.ai_class.entity.CourseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 COURSE_BEAN 的 DAO：班级课表在本地的缓存（每列对应 CourseBean 的一个字段）。
 */
public class CourseBeanDao extends AbstractDao<CourseBean, Long> {

    /**
     * Same name as the table created in createTable.
     */
    public static final String TABLENAME = "COURSE_BEAN";

    /**
     * Each entry holds an ordinal, Java type, field name, primary-key flag and column name; the
     * ordinals run 0 to 35 without gaps and equal the column order in createTable.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, and it uses the boxed Long so it can be null before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseUUID = new Property(3, String.class, "courseUUID", false, "COURSE_UUID");
        public final static Property ClassId = new Property(4, int.class, "classId", false, "CLASS_ID");
        public final static Property AuditClassId = new Property(5, int.class, "auditClassId", false, "AUDIT_CLASS_ID");
        public final static Property ChapterId = new Property(6, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterName = new Property(7, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(8, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        /**
         * Booleans are stored as INTEGER 1 or 0.
         */
        public final static Property ChapterIsBuy = new Property(9, boolean.class, "chapterIsBuy", false, "CHAPTER_IS_BUY");
        public final static Property ClassOrder = new Property(10, int.class, "classOrder", false, "CLASS_ORDER");
        public final static Property BaseClassScheduleCourseId = new Property(11, int.class, "baseClassScheduleCourseId", false, "BASE_CLASS_SCHEDULE_COURSE_ID");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property PlayType = new Property(13, int.class, "playType", false, "PLAY_TYPE");
        public final static Property PlayerType = new Property(14, int.class, "playerType", false, "PLAYER_TYPE");
        public final static Property CourseStatus = new Property(15, int.class, "courseStatus", false, "COURSE_STATUS");
        public final static Property CourseIsBuy = new Property(16, boolean.class, "courseIsBuy", false, "COURSE_IS_BUY");
        public final static Property LectureId = new Property(17, int.class, "lectureId", false, "LECTURE_ID");
        public final static Property CourseVideoId = new Property(18, String.class, "courseVideoId", false, "COURSE_VIDEO_ID");
        public final static Property Extra = new Property(19, String.class, "extra", false, "EXTRA");
        public final static Property VideoLength = new Property(20, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property VideoTime = new Property(21, String.class, "videoTime", false, "VIDEO_TIME");
        public final static Property OldDataStatus = new Property(22, String.class, "oldDataStatus", false, "OLD_DATA_STATUS");
        public final static Property WatchProgress = new Property(23, String.class, "watchProgress", false, "WATCH_PROGRESS");
        public final static Property WatchTime = new Property(24, String.class, "watchTime", false, "WATCH_TIME");
        public final static Property RWatchPercentage = new Property(25, String.class, "rWatchPercentage", false, "R_WATCH_PERCENTAGE");
        public final static Property RWatchTime = new Property(26, String.class, "rWatchTime", false, "R_WATCH_TIME");
        public final static Property LWatchPercentage = new Property(27, String.class, "lWatchPercentage", false, "L_WATCH_PERCENTAGE");
        public final static Property LWatchTime = new Property(28, String.class, "lWatchTime", false, "L_WATCH_TIME");
        public final static Property HasPdf = new Property(29, boolean.class, "hasPdf", false, "HAS_PDF");
        public final static Property PdfUrl = new Property(30, String.class, "pdfUrl", false, "PDF_URL");
        public final static Property PptUrl = new Property(31, String.class, "pptUrl", false, "PPT_URL");
        public final static Property Down_state = new Property(32, int.class, "down_state", false, "DOWN_STATE");
        public final static Property Pdf_down_state = new Property(33, int.class, "pdf_down_state", false, "PDF_DOWN_STATE");
        public final static Property Pdf_down_url = new Property(34, String.class, "pdf_down_url", false, "PDF_DOWN_URL");
        /**
         * Adding a field means ordinal 36, a new column at the end of createTable, bind parameter
         * 37 and cursor column offset+36.
         */
        public final static Property Pdf_file_path = new Property(35, String.class, "pdf_file_path", false, "PDF_FILE_PATH");
    }

    /**
     * Takes the DaoConfig describing this table and the owning DaoSession, and passes both to
     * AbstractDao.
     */
    public CourseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false the statement fails if the table already exists; with true an
     * existing table is left unchanged, columns included.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Primitive fields get NOT NULL INTEGER columns and String fields nullable TEXT; _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite gives each new row an id larger than any
        // used before.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COURSE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"COURSE_ID\" INTEGER NOT NULL," +
                "\"COURSE_NAME\" TEXT," +
                "\"COURSE_UUID\" TEXT," +
                "\"CLASS_ID\" INTEGER NOT NULL," +
                "\"AUDIT_CLASS_ID\" INTEGER NOT NULL," +
                "\"CHAPTER_ID\" INTEGER NOT NULL," +
                "\"CHAPTER_NAME\" TEXT," +
                "\"CHAPTER_ORDER\" INTEGER NOT NULL," +
                "\"CHAPTER_IS_BUY\" INTEGER NOT NULL," +
                "\"CLASS_ORDER\" INTEGER NOT NULL," +
                "\"BASE_CLASS_SCHEDULE_COURSE_ID\" INTEGER NOT NULL," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"PLAY_TYPE\" INTEGER NOT NULL," +
                "\"PLAYER_TYPE\" INTEGER NOT NULL," +
                "\"COURSE_STATUS\" INTEGER NOT NULL," +
                "\"COURSE_IS_BUY\" INTEGER NOT NULL," +
                "\"LECTURE_ID\" INTEGER NOT NULL," +
                "\"COURSE_VIDEO_ID\" TEXT," +
                "\"EXTRA\" TEXT," +
                "\"VIDEO_LENGTH\" TEXT," +
                "\"VIDEO_TIME\" TEXT," +
                "\"OLD_DATA_STATUS\" TEXT," +
                "\"WATCH_PROGRESS\" TEXT," +
                "\"WATCH_TIME\" TEXT," +
                "\"R_WATCH_PERCENTAGE\" TEXT," +
                "\"R_WATCH_TIME\" TEXT," +
                "\"L_WATCH_PERCENTAGE\" TEXT," +
                "\"L_WATCH_TIME\" TEXT," +
                "\"HAS_PDF\" INTEGER NOT NULL," +
                "\"PDF_URL\" TEXT," +
                "\"PPT_URL\" TEXT," +
                "\"DOWN_STATE\" INTEGER NOT NULL," +
                "\"PDF_DOWN_STATE\" INTEGER NOT NULL," +
                "\"PDF_DOWN_URL\" TEXT," +
                "\"PDF_FILE_PATH\" TEXT);");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseBean entity) {
        // Wraps the Android statement so both statement types share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseBean entity) {
        // Clearing first means any parameter skipped below, such as a null string, is bound as
        // NULL instead of keeping a value from an earlier use of the statement.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so SQLite assigns the key on insert.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        // The parameter index is the ordinal plus one: CourseId, ordinal 1, binds at 2.
        stmt.bindLong(2, entity.getCourseId());
        // Null strings are skipped, so the column stores NULL and readEntity gives null back.
        if (entity.getCourseName() != null) stmt.bindString(3, entity.getCourseName());
        if (entity.getCourseUUID() != null) stmt.bindString(4, entity.getCourseUUID());
        stmt.bindLong(5, entity.getClassId());
        stmt.bindLong(6, entity.getAuditClassId());
        stmt.bindLong(7, entity.getChapterId());
        if (entity.getChapterName() != null) stmt.bindString(8, entity.getChapterName());
        stmt.bindLong(9, entity.getChapterOrder());
        // true binds 1 and false binds 0; readEntity maps any non-zero value back to true.
        stmt.bindLong(10, entity.getChapterIsBuy() ? 1L : 0L);
        stmt.bindLong(11, entity.getClassOrder());
        stmt.bindLong(12, entity.getBaseClassScheduleCourseId());
        stmt.bindLong(13, entity.getType());
        stmt.bindLong(14, entity.getPlayType());
        stmt.bindLong(15, entity.getPlayerType());
        stmt.bindLong(16, entity.getCourseStatus());
        // CourseIsBuy follows the same 1/0 rule at parameter 17.
        stmt.bindLong(17, entity.getCourseIsBuy() ? 1L : 0L);
        stmt.bindLong(18, entity.getLectureId());
        if (entity.getCourseVideoId() != null) stmt.bindString(19, entity.getCourseVideoId());
        if (entity.getExtra() != null) stmt.bindString(20, entity.getExtra());
        if (entity.getVideoLength() != null) stmt.bindString(21, entity.getVideoLength());
        if (entity.getVideoTime() != null) stmt.bindString(22, entity.getVideoTime());
        if (entity.getOldDataStatus() != null) stmt.bindString(23, entity.getOldDataStatus());
        if (entity.getWatchProgress() != null) stmt.bindString(24, entity.getWatchProgress());
        if (entity.getWatchTime() != null) stmt.bindString(25, entity.getWatchTime());
        if (entity.getRWatchPercentage() != null) stmt.bindString(26, entity.getRWatchPercentage());
        if (entity.getRWatchTime() != null) stmt.bindString(27, entity.getRWatchTime());
        if (entity.getLWatchPercentage() != null) stmt.bindString(28, entity.getLWatchPercentage());
        if (entity.getLWatchTime() != null) stmt.bindString(29, entity.getLWatchTime());
        // HasPdf, ordinal 29, binds at 30 and is read back from offset+29.
        stmt.bindLong(30, entity.getHasPdf() ? 1L : 0L);
        if (entity.getPdfUrl() != null) stmt.bindString(31, entity.getPdfUrl());
        if (entity.getPptUrl() != null) stmt.bindString(32, entity.getPptUrl());
        // Download states are plain ints and always bound, never NULL, matching their NOT NULL
        // columns.
        stmt.bindLong(33, entity.getDown_state());
        stmt.bindLong(34, entity.getPdf_down_state());
        if (entity.getPdf_down_url() != null) stmt.bindString(35, entity.getPdf_down_url());
        // The last parameter, 36, belongs to ordinal 35, the final column.
        if (entity.getPdf_file_path() != null) stmt.bindString(36, entity.getPdf_file_path());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the given offset; a NULL column gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CourseBean readEntity(Cursor cursor, int offset) {
        // A fresh entity, filled by the overload below.
        CourseBean entity = new CourseBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseBean entity, int offset) {
        // offset is where this table's columns start in the cursor row; with offset 0, column 0 is
        // _id and column 35 is PDF_FILE_PATH.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // Primitive columns are read directly, since createTable declares them NOT NULL.
        entity.setCourseId(cursor.getInt(offset + 1));
        // Nullable TEXT columns are checked with isNull before reading, so a stored NULL comes
        // back as null.
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseUUID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassId(cursor.getInt(offset + 4));
        entity.setAuditClassId(cursor.getInt(offset + 5));
        entity.setChapterId(cursor.getInt(offset + 6));
        entity.setChapterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapterOrder(cursor.getInt(offset + 8));
        // The stored 1 or 0 is read as a short and turned back into a boolean: 1 gives true, 0
        // gives false.
        entity.setChapterIsBuy(cursor.getShort(offset + 9) != 0);
        entity.setClassOrder(cursor.getInt(offset + 10));
        entity.setBaseClassScheduleCourseId(cursor.getInt(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setPlayType(cursor.getInt(offset + 13));
        entity.setPlayerType(cursor.getInt(offset + 14));
        entity.setCourseStatus(cursor.getInt(offset + 15));
        entity.setCourseIsBuy(cursor.getShort(offset + 16) != 0);
        entity.setLectureId(cursor.getInt(offset + 17));
        entity.setCourseVideoId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtra(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVideoLength(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVideoTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOldDataStatus(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWatchProgress(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWatchTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRWatchPercentage(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRWatchTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLWatchPercentage(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLWatchTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setHasPdf(cursor.getShort(offset + 29) != 0);
        entity.setPdfUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPptUrl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Read with getInt, matching the bindLong used when writing.
        entity.setDown_state(cursor.getInt(offset + 32));
        entity.setPdf_down_state(cursor.getInt(offset + 33));
        entity.setPdf_down_url(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setPdf_file_path(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseBean entity, long rowId) {
        // Writes SQLite's new row id into the entity, so later updates and deletes by key find
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseBean entity) {
        // Null-tolerant: a null entity has no key.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(CourseBean entity) {
        // Expects a non-null entity; it is true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write generated keys back into entities after insert,
        // through updateKeyAfterInsert.
        return true;
    }
}
