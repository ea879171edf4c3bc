package com.brinorel.ramzan.Framework.Helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's local database. The wrappers close it after each call and go on using the same
 * instance, so every call opens it again when needed. The schema and its seed rows are created
 * from assets/ramzan.sql on first open.
 */
public class DatabaseAccess {
    private static final String TAG = "DbAccess";
    private static final String DATABASE_NAME = "ramzan.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseAccess instance;

    private final Context context;
    private final SQLiteOpenHelper openHelper;

    public DatabaseAccess(Context context) {
        this.context = context.getApplicationContext();
        this.openHelper = new SQLiteOpenHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                runScript(db, "ramzan.sql");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseAccess getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    // Runs each statement of the script; a statement ends with ';' at the end of a line.
    private void runScript(SQLiteDatabase db, String assetName) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().startsWith("--"))
                    continue;
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            reader.close();
        } catch (Exception ex) {
            throw new RuntimeException("Could not create the database from " + assetName, ex);
        }
    }

    private SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }

    /**
     * The cursor comes back filled, so another thread may close the database before it is read.
     */
    public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = getDatabase().rawQuery(sql, selectionArgs);
        cursor.getCount();
        return cursor;
    }

    public synchronized long insert(String table, ContentValues values) {
        return getDatabase().insert(table, null, values);
    }

    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    public synchronized long count(String table) {
        return DatabaseUtils.queryNumEntries(getDatabase(), table);
    }

    /**
     * Returns true when the statement ran, false when it failed.
     */
    public synchronized boolean execSQL(String sql) {
        try {
            getDatabase().execSQL(sql);
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "execSQL: " + ex.getMessage());
            return false;
        }
    }

    public synchronized void close() {
        openHelper.close();
    }
}
