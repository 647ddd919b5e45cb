/*
 * Keeps one OrmLite SQLite helper in a static field, for a database file whose path starts with
 * the prefix from Constants and which holds a table of SearchHistorical rows. init has to run
 * before getHelper, which returns null until then. releaseHelper hands the helper back to
 * OpenHelperManager and clears the field, so a later init fetches a fresh one. Both onCreate and
 * onUpgrade create the SearchHistorical table, and that table's DAO is built on first request and
 * cached on the helper.
 */
package com.pelbelor.lawyer.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pelbelor.lawyer.db.entity.SearchHistorical;
import com.pelbelor.lawyer.utils.Constants;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = Constants.PATH_BASE + "lawyer.db";

    /**
     * Passed to the super constructor; raising it makes SQLite call onUpgrade with the old and new
     * numbers the next time the database opens.
     */
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper databaseHelper = null;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void init(Context context) {
        // The application context is passed so the static helper does not keep an activity alive.
        databaseHelper = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class);
        Log.e("\u6570\u636e\u5e93", "\u88ab\u521d\u59cb\u5316");
    }

    public static void releaseHelper() {
        // The null check keeps a second call, or a call made before init, from releasing a helper
        // this class never obtained.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @SuppressLint("Recycle")
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, SearchHistorical.class);
            Log.e("\u6570\u636e\u5e93", "\u8868\u88ab\u521b\u5efa");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            TableUtils.createTable(connectionSource, SearchHistorical.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        onCreate(sqliteDatabase, connectionSource);
    }

    private RuntimeExceptionDao<SearchHistorical, String> searchDao;

    /**
     * Built on the first call and reused afterwards; a RuntimeExceptionDao rethrows SQL errors as
     * unchecked exceptions, so callers need no SQLException handling.
     */
    public RuntimeExceptionDao<SearchHistorical, String> getSearchHistoricalDao() {
        if (searchDao == null) {
            searchDao = getRuntimeExceptionDao(SearchHistorical.class);
        }
        return searchDao;
    }
}
