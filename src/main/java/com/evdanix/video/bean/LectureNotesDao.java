/*
 * Maps LectureNotes objects to rows of the LECTURE_NOTES table through greenDAO's AbstractDao,
 * keyed by the primitive long id stored in "_id". createTable and dropTable manage the schema, and
 * bindValues writes an entity's nine fields into statement parameters 1 to 9. The two readEntity
 * methods rebuild an entity from a cursor at the same positions shifted by an offset. A Property's
 * ordinal, its column position in createTable, its bind index (ordinal + 1) and its cursor offset
 * must all agree, so adding or reordering a column means changing all four together. The two flags
 * are stored as INTEGER 0 or 1.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class LectureNotesDao extends AbstractDao<LectureNotes, Long>
{

	/**
	 * Must match the quoted table name used in createTable and dropTable.
	 */
	public static final String TABLENAME = "LECTURE_NOTES";

	/**
	 * The first Property argument is the column position; the true flag on Id marks it as the
	 * primary key mapped to "_id".
	 */
	public static class Properties {

		/**
		 * Long.TYPE is the primitive long, so the entity's key can never be null, which is why
		 * bindValues binds it without a null check.
		 */
		public static final Property Id = new Property(0, Long.TYPE, "id", true,
				"_id");
		public static final Property CourseId = new Property(1, Integer.TYPE,
				"courseId", false, "COURSE_ID");
		public static final Property Chapterid = new Property(2, Integer.TYPE, "chapterid",
				false, "CHAPTERID");
		public static final Property LectureName = new Property(3, String.class, "lectureName",
				false, "LECTURE_NAME");
		public static final Property Url = new Property(4, String.class, "url", false,
				"URL");
		public static final Property CachPath = new Property(5, String.class, "cachPath",
				false, "CACH_PATH");
		public static final Property SavePath = new Property(6, String.class, "savePath",
				false, "SAVE_PATH");

		/**
		 * Boolean.TYPE columns are stored as INTEGER NOT NULL and converted to 0 or 1 when bound.
		 */
		public static final Property IsCache = new Property(7, Boolean.TYPE,
				"isCache", false, "IS_CACHE");
		public static final Property IsSave = new Property(8, Boolean.TYPE,
				"isSave", false, "IS_SAVE");
	};

	public LectureNotesDao(DaoConfig config) {
		super(config);
	}

	public LectureNotesDao(DaoConfig config,
			DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so calling this
		// on a database that already has the table does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// This column order fixes the cursor positions that readEntity uses, for example CACH_PATH
		// at position 5 and SAVE_PATH at 6. Only the four TEXT columns accept NULL; every INTEGER
		// column is NOT NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"LECTURE_NOTES\" (" + //
				"\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
				"\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
				"\"CHAPTERID\" INTEGER NOT NULL ," + // 2: chapterid
				"\"LECTURE_NAME\" TEXT," + // 3: lectureName
				"\"URL\" TEXT,"+// 4: url
				"\"CACH_PATH\" TEXT," + 
				"\"SAVE_PATH\" TEXT," + 

				"\"IS_CACHE\" INTEGER NOT NULL ," + // 7: isCache
				"\"IS_SAVE\" INTEGER NOT NULL );"); // 8: isSave
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE_NOTES\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, LectureNotes entity) {
		// Clearing is required because greenDAO reuses the statement, and a null string below is
		// skipped rather than bound, so without this step the previous entity's value would stay
		// at that index.
		stmt.clearBindings();

		// SQLite parameters are 1-based, so ordinal 0 (id) binds at index 1 and ordinal 3
		// (lectureName) at index 4.
		stmt.bindLong(1, entity.getId());
		stmt.bindLong(2, entity.getCourseId());
		stmt.bindLong(3, entity.getChapterid());

		String lectureName = entity.getLectureName();
		// A null string leaves index 4 unbound after clearBindings, and SQLite stores it as NULL
		// in the nullable TEXT column.
		if (lectureName != null) {
			stmt.bindString(4, lectureName);
		}

		String url = entity.getUrl();
		if (url != null) {
			stmt.bindString(5, url);
		}

		String cachPath = entity.getCachPath();
		if (cachPath != null) {
			stmt.bindString(6, cachPath);
		}
		String savePath = entity.getSavePath();
		if (savePath != null) {
			stmt.bindString(7, savePath);
		}
		// true is stored as 1 and false as 0, which readEntity turns back into a boolean by
		// testing for a value other than zero.
		stmt.bindLong(8, entity.getIsCache() ? 1L : 0L);
		stmt.bindLong(9, entity.getIsSave() ? 1L : 0L);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, LectureNotes entity) {
		// Same binding as the SQLiteStatement overload but through greenDAO's Database wrapper;
		// the two must stay identical in index order.
		stmt.clearBindings();

		stmt.bindLong(1, entity.getId());
		stmt.bindLong(2, entity.getCourseId());
		stmt.bindLong(3, entity.getChapterid());

		String lectureName = entity.getLectureName();
		if (lectureName != null) {
			stmt.bindString(4, lectureName);
		}

		String url = entity.getUrl();
		if (url != null) {
			stmt.bindString(5, url);
		}

		String cachPath = entity.getCachPath();
		if (cachPath != null) {
			stmt.bindString(6, cachPath);
		}
		String savePath = entity.getSavePath();
		if (savePath != null) {
			stmt.bindString(7, savePath);
		}
		stmt.bindLong(8, entity.getIsCache() ? 1L: 0L);
		stmt.bindLong(9, entity.getIsSave() ? 1L: 0L);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first column of this entity's block; the offset lets a cursor carry other
		// columns before it.
		return cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public LectureNotes readEntity(Cursor cursor, int offset) {
		// isNull restores null for the nullable text columns, and getShort(...) != 0 turns a
		// stored 1 into true and 0 into false.
		LectureNotes entity = new LectureNotes( //
				cursor.getLong(offset + 0), // id
				cursor.getInt(offset + 1), // courseId
				cursor.getInt(offset + 2), // chapterid
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lectureName
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cachPath
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // savePath
				cursor.getShort(offset + 7) != 0, // isCache
				cursor.getShort(offset + 8) != 0 // isSave
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, LectureNotes entity, int offset) {
		// Fills an existing instance in place, reading the same positions as the constructing
		// overload above.
		entity.setId(cursor.getLong(offset + 0));
		entity.setCourseId(cursor.getInt(offset + 1));
		entity.setChapterid(cursor.getInt(offset + 2));
		entity.setLectureName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setCachPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setSavePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setIsCache(cursor.getShort(offset + 7) != 0);
		entity.setIsSave(cursor.getShort(offset + 8) != 0);
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(LectureNotes entity, long rowId) {
		// After an insert, SQLite's rowId is copied into the entity; because "_id" is INTEGER
		// PRIMARY KEY, the rowId and "_id" are the same value.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(LectureNotes entity) {
		// Returns null for a null entity; otherwise the primitive id is autoboxed into a Long.
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(LectureNotes entity) {
		// Throws for every argument, including null, so callers cannot use hasKey with this DAO.
		throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets greenDAO run update calls for this entity type.
		return true;
	}

}
