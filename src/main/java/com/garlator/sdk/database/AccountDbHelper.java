package com.garlator.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One shared helper per process, so every caller opens the same "com.garlator.sdk.db" file at schema
 * version 1.
 */
public final class AccountDbHelper extends SQLiteOpenHelper {
    private static AccountDbHelper instance = null;

    private AccountDbHelper(Context context) {
        super(context, "com.garlator.sdk.db", null, 1);
    }

    /**
     * Synchronized so concurrent first calls cannot create two helpers. Only the first caller's
     * context is kept.
     */
    public static synchronized AccountDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDbHelper(context);
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String sql = "create table account_table(" +
                "id integer primary key autoincrement," +
                "uid integer," +
                "account text," +
                "name text," +
                "token text," +
                "next_check_time long" +
                ");";
        db.execSQL(sql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one schema version exists, so there is nothing to migrate.
    }
}
