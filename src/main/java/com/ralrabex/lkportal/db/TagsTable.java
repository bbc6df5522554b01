/*
 * Names the SQLite table for tags and its text column; BaseColumns adds the _ID and _COUNT
 * constant names.
 */
package com.ralrabex.lkportal.db;

import android.provider.BaseColumns;

public class TagsTable implements BaseColumns {
    public static final String TABLE_NAME = "tags";
    public static final String TAG = "tag";
}
