/*
 * Maps PlayStateLectureByUser objects to the PLAY_STATE_LECTURE_BY_USER table through greenDAO's
 * AbstractDao, keyed by the long id in "_id". The key is the second column, after USER_ID, so
 * readKey and the id binding use position 1. The same six-column order is repeated in createTable,
 * both bindValues overloads and both readEntity methods. Changing a column means updating all of
 * those places together. Every column is a NOT NULL integer, so each bind is unconditional.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class PlayStateLectureByUserDao extends AbstractDao<PlayStateLectureByUser, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAY_STATE_LECTURE_BY_USER";

    /**
     * Properties of entity PlayStateLectureByUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the entity's fields, which puts the primary key Id at ordinal 1.
         */
        public final static Property UserId = new Property(0, int.class, "userId", false, "USER_ID");
        public final static Property Id = new Property(1, long.class, "id", true, "_id");
        public final static Property ChapterId = new Property(2, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property DicCodeId = new Property(3, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(4, int.class, "courseId", false, "COURSE_ID");
        public final static Property IsSeeFinish = new Property(5, int.class, "isSeeFinish", false, "IS_SEE_FINISH");

    }


    public PlayStateLectureByUserDao(DaoConfig config) {
        super(config);
    }

    public PlayStateLectureByUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true prefixes "IF NOT EXISTS ", making creation idempotent.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This order fixes the cursor positions read below: USER_ID at 0, "_id" at 1, up to
        // IS_SEE_FINISH at 5.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_STATE_LECTURE_BY_USER\" (" + //
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: id
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 2: chapterId
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 3: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 4: courseId
                "\"IS_SEE_FINISH\" INTEGER NOT NULL );"); // 5: isSeeFinish
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_STATE_LECTURE_BY_USER\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayStateLectureByUser entity) {
        // Clears leftovers from a reused statement before binding. Each index is ordinal + 1, so
        // id goes to 2 and isSeeFinish to 6.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getIsSeeFinish());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayStateLectureByUser entity) {
        // Must keep the same index order as the SQLiteStatement overload above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getIsSeeFinish());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // "_id" is the second column, so the key is at offset + 1; offset + 0 would yield userId.
        return cursor.getLong(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PlayStateLectureByUser readEntity(Cursor cursor, int offset) {
        // Cursor positions 0 to 5 line up with the constructor's parameter order, which matches
        // the column order.
        PlayStateLectureByUser entity = new PlayStateLectureByUser( //
                cursor.getInt(offset + 0), // userId
                cursor.getLong(offset + 1), // id
                cursor.getInt(offset + 2), // chapterId
                cursor.getInt(offset + 3), // dicCodeId
                cursor.getInt(offset + 4), // courseId
                cursor.getInt(offset + 5) // isSeeFinish
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PlayStateLectureByUser entity, int offset) {
        // Refills an existing instance from the same six positions.
        entity.setUserId(cursor.getInt(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setChapterId(cursor.getInt(offset + 2));
        entity.setDicCodeId(cursor.getInt(offset + 3));
        entity.setCourseId(cursor.getInt(offset + 4));
        entity.setIsSeeFinish(cursor.getInt(offset + 5));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected final Long updateKeyAfterInsert(PlayStateLectureByUser entity, long rowId) {
        // Stores the rowId from the insert as id; with INTEGER PRIMARY KEY, the rowId is the "_id"
        // value.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PlayStateLectureByUser entity) {
        // Null entity gives a null key; otherwise the primitive id is autoboxed.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(PlayStateLectureByUser entity) {
        // Throws for every argument, so hasKey is unusable with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits greenDAO update calls for this entity.
        return true;
    }

}
