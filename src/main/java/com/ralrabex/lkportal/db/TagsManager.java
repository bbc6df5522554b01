/*
 * Keeps the tag ids chosen for a post in a one-table SQLite database, behind a singleton held for
 * the whole process. getInstance hands out the manager bound to the application context. saveTags
 * replaces the whole list in one transaction, clearTags empties it, and getTags reads it back. All
 * three use the same SQLiteOpenHelper, which creates the table the first time the database is
 * opened.
 */
package com.ralrabex.lkportal.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态时选中的标签 id，存在 SQLite 表 TagsTable.TABLE_NAME 的 TagsTable.TAG 列
 */
public class TagsManager {

    private static final String DB_NAME = "tags.db";
    private static final int DB_VERSION = 1;

    private static TagsManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private TagsManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TagsTable.TABLE_NAME + " (" + TagsTable._ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TagsTable.TAG + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Upgrades keep nothing: the table is dropped and created again, so saved ids are
                // lost whenever DB_VERSION rises.
                db.execSQL("DROP TABLE IF EXISTS " + TagsTable.TABLE_NAME);
                onCreate(db);
            }
        };
    }

    /**
     * One instance per application context.
     */
    public static synchronized TagsManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The reference comparison with the application context rebuilds the manager only when
        // that context differs. Only the application context is stored, so passing an activity
        // here never keeps that activity alive.
        if (instance == null || instance.context != app) {
            instance = new TagsManager(app);
        }
        return instance;
    }

    public void clearTags() {
        helper.getWritableDatabase().delete(TagsTable.TABLE_NAME, null, null);
    }

    /**
     * Replaces the stored ids with these.
     */
    public void saveTags(List<String> ids) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and all inserts commit together. If an insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back, so the old
        // ids stay. An empty list simply clears the table.
        db.beginTransaction();
        try {
            db.delete(TagsTable.TABLE_NAME, null, null);
            for (String id : ids) {
                db.execSQL("INSERT INTO " + TagsTable.TABLE_NAME + " (" + TagsTable.TAG + ") VALUES (?)",
                        new Object[]{id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored ids in the order they were saved.
     */
    public ArrayList<String> getTags() {
        ArrayList<String> ids = new ArrayList<String>();
        // Ordering by the autoincrement _ID returns the ids in insertion order, e.g. saving [7, 3]
        // reads back [7, 3].
        Cursor cursor = helper.getReadableDatabase().query(TagsTable.TABLE_NAME, new String[]{TagsTable.TAG},
                null, null, null, null, TagsTable._ID);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }
}
