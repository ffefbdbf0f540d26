/*
 * Opens the bundled question database and fills it on first use from a SQL script in the assets.
 * getDB calls copyExtDB before every hand-out, so any caller gets a filled database. After the
 * first fill, the sqlite_master check reduces that call to one cheap query. runScript does the
 * work itself, splitting the script into statements and running them in one transaction.
 */
package com.example.duia.olqbank.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.Utils;
import com.lidroid.xutils.DbUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bundled question database, "tiku_olqbank.db" (papers, titles, items, exam points, chapters,
 * subjects). It ships as the SQL script assets/olqbank/tiku_olqbank.sql, which copyExtDB runs into
 * the database once.
 */
public class Read_TikuDB {
    public static final String NAME = "tiku_olqbank.db";
    static final String ASSET = "olqbank/tiku_olqbank.sql";

    public static DbUtils getDB(Context context) {
        Context base = context == null ? Utils.getApp() : context;
        copyExtDB(base);
        return DbUtils.create(base, NAME);
    }

    /** Fills the database from the bundled script unless it already holds the papers table. */
    public static synchronized void copyExtDB(Context context) {
        DbUtils db = DbUtils.create(context, NAME);
        SQLiteDatabase database = db.getDatabase();
        // The presence of the ti_paper table marks a finished fill, because runScript commits all
        // statements together and a half-run script leaves nothing behind.
        if (android.database.DatabaseUtils.queryNumEntries(database, "sqlite_master",
                "type='table' AND name='ti_paper'") > 0) {
            return;
        }
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole asset is read, so a multi-byte UTF-8
            // character split across two 8192-byte reads stays whole.
            runScript(database, out.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Runs a script of SQL statements, each ending with ";" at a line's end, in one transaction. */
    public static void runScript(SQLiteDatabase database, String script) {
        database.beginTransaction();
        try {
            // Splits wherever ";" is followed by optional spaces and a line break. A statement may
            // therefore span lines, but it must not end a line with ";" inside a string literal.
            // Blank pieces, such as the text after the last ";", are skipped.
            for (String statement : script.split(";\\s*\n")) {
                if (statement.trim().length() > 0) {
                    database.execSQL(statement);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            // If execSQL throws, setTransactionSuccessful is never reached, so endTransaction
            // rolls back every statement and the exception passes out of copyExtDB.
            database.endTransaction();
        }
    }
}
