/*
 * Stores and reads account rows in the account_table that AccountDbHelper creates, always through
 * that helper's single shared database. saveAccount writes the uid, account, name and token and
 * reports whether it updated or inserted. findByAccount rebuilds a UserInfo from the first row
 * with a given account. The two next-check-time methods read and write that one column, keyed by
 * uid; saveAccount never touches it.
 */
package com.garlator.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlator.sdk.bean.UserInfo;

public final class AccountDao {
    public static int saveAccount(Context context, UserInfo user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.id);
        values.put("account", user.account);
        values.put("name", user.name);
        values.put("token", user.token);
        SQLiteDatabase database = AccountDbHelper.getInstance(context).getWritableDatabase();
        // A row counts as existing if either its uid or its account matches, so an account name
        // already stored under another uid still takes the update branch.
        Cursor cursor = database.query("account_table", null,
                "uid=? OR account =?",
                new String[]{String.valueOf(user.id), user.account},
                null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            // The update is keyed on uid alone, so the existing row's next_check_time and
            // autoincrement id keep their values.
            AccountDbHelper.getInstance(context).getWritableDatabase().update("account_table",
                    values, "uid=?", new String[]{String.valueOf(user.id)});
            return SaveResult.UPDATED;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Passing "uid" as the null-column hack only matters for an empty ContentValues, which
            // cannot occur here because four keys are always put.
            AccountDbHelper.getInstance(context).getWritableDatabase().insert("account_table",
                    "uid", values);
        }
        return SaveResult.INSERTED;
    }

    public static UserInfo findByAccount(Context context, String account) {
        SQLiteDatabase database = AccountDbHelper.getInstance(context).getWritableDatabase();
        String sql = "select * from account_table where account = ?";
        // String.valueOf turns a null account into the text "null", so the lookup then only
        // matches a row storing that literal.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(account)});
        while (cursor.moveToNext()) {
            UserInfo user = new UserInfo();
            user.id = cursor.getInt(cursor.getColumnIndexOrThrow("uid"));
            user.account = cursor.getString(cursor.getColumnIndexOrThrow("account"));
            user.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            user.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
            user.nextCheckTime = cursor.getLong(cursor.getColumnIndexOrThrow("next_check_time"));
            cursor.close();
            return user;
        }
        cursor.close();
        return null;
    }

    public static void updateNextCheckTime(Context context, int accountId, long nextCheckTime) {
        SQLiteDatabase database = AccountDbHelper.getInstance(context).getWritableDatabase();
        String sql = "update account_table set next_check_time =" + nextCheckTime +
                " where uid = " + accountId;
        database.execSQL(sql);
    }

    public static long getNextCheckTime(Context context, int accountId) {
        SQLiteDatabase database = AccountDbHelper.getInstance(context).getWritableDatabase();
        String sql = "select next_check_time from account_table where uid = " + accountId;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            long nextCheckTime = cursor.getLong(cursor.getColumnIndexOrThrow("next_check_time"));
            cursor.close();
            return nextCheckTime;
        }
        cursor.close();
        return 0;
    }
}
