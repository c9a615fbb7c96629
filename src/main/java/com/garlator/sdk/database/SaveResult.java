package com.garlator.sdk.database;

/**
 * What AccountDao.saveAccount did with the account.
 */
public final class SaveResult {
    public static final int INSERTED = 1;
    public static final int UPDATED = 2;
}
