/*
 * Maps PlayStateChapterByUser objects to the PLAY_STATE_CHAPTER_BY_USER table through greenDAO's
 * AbstractDao, keyed by the long id in "_id". Here "_id" is not the first column: it sits at
 * position 3, after dicCodeId, courseId and userId. createTable, bindValues, readKey and both
 * readEntity methods all follow that order, so every column is addressed by the same position in
 * each of them. All five columns are NOT NULL integers, so binding never skips an index.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class PlayStateChapterByUserDao extends AbstractDao<PlayStateChapterByUser, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAY_STATE_CHAPTER_BY_USER";

    /**
     * Properties of entity PlayStateChapterByUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the entity's field order, so the primary key Id has ordinal 3 rather
         * than 0.
         */
        public final static Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property Id = new Property(3, long.class, "id", true, "_id");
        public final static Property IsSeeFinish = new Property(4, int.class, "isSeeFinish", false, "IS_SEE_FINISH");


    }


    public PlayStateChapterByUserDao(DaoConfig config) {
        super(config);
    }

    public PlayStateChapterByUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS ", so repeated creation is a no-op instead of an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here sets the cursor positions used below; "_id" is the fourth column,
        // at offset + 3.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_STATE_CHAPTER_BY_USER\" (" + //
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 3: id
                "\"IS_SEE_FINISH\" INTEGER NOT NULL );"); // 4: isSeeFinish
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_STATE_CHAPTER_BY_USER\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayStateChapterByUser entity) {
        // Clearing first resets any values from an earlier use of the statement. The bind index is
        // ordinal + 1, so id binds at 4 and isSeeFinish at 5.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getIsSeeFinish());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayStateChapterByUser entity) {
        // Must bind the same indices as the SQLiteStatement overload above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getIsSeeFinish());

    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads offset + 3 because "_id" is the fourth column; reading offset + 0 would return
        // dicCodeId instead of the key.
        return cursor.getLong(offset + 3);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PlayStateChapterByUser readEntity(Cursor cursor, int offset) {
        // The constructor's argument order (dicCodeId, courseId, userId, id, isSeeFinish) matches
        // the column order, so cursor positions 0 to 4 feed it directly.
        PlayStateChapterByUser entity = new PlayStateChapterByUser( //
                cursor.getInt(offset + 0), // dicCodeId
                cursor.getInt(offset + 1), // courseId
                cursor.getInt(offset + 2), // userId
                cursor.getLong(offset + 3), // id
                cursor.getInt(offset + 4) // isSeeFinish
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PlayStateChapterByUser entity, int offset) {
        // Refills an existing instance from the same five positions.
        entity.setDicCodeId(cursor.getInt(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setId(cursor.getLong(offset + 3));
        entity.setIsSeeFinish(cursor.getInt(offset + 4));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected final Long updateKeyAfterInsert(PlayStateChapterByUser entity, long rowId) {
        // Copies the insert's rowId into id; since "_id" is INTEGER PRIMARY KEY, rowId and "_id"
        // are equal.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PlayStateChapterByUser entity) {
        // Returns null for a null entity; otherwise the primitive id is autoboxed.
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
    public boolean hasKey(PlayStateChapterByUser entity) {
        // Throws for any argument, so hasKey cannot be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls for this entity type.
        return true;
    }

}
