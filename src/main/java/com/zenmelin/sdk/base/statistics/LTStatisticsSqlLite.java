package com.zenmelin.sdk.base.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * Thin wrapper over one SQLite connection for LTStatisticsDB. Open one of OpenWriteDB / OpenReadDB,
 * run the operations, then CloseDB. The tables are created from DB_Info the first time the
 * database is opened: each entry is {table name, column definitions}.
 */
public class LTStatisticsSqlLite {

    private Context mContext;
    private LTStatisticsOpenHelper mOpenHelper;
    private SQLiteDatabase mDatabase;

    public LTStatisticsSqlLite(Context context) {
        this.mContext = context;
    }

    private static class LTStatisticsOpenHelper extends SQLiteOpenHelper {
        private String[][] mDB_Info;

        LTStatisticsOpenHelper(Context context, String DB_Name, int DB_Version, String[][] DB_Info) {
            super(context, DB_Name, null, DB_Version);
            this.mDB_Info = DB_Info;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Rows are kept; tables that a newer DB_Info adds are created.
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            if (mDB_Info == null) {
                return;
            }
            for (String[] table : mDB_Info) {
                // Table and column names are the fixed constants of LTStatisticsDBOption, not values.
                db.execSQL("create table if not exists " + table[0] + " (" + table[1] + ")");
            }
        }
    }

    private void open(String DB_Name, int DB_Version, String[][] DB_Info, boolean write) {
        CloseDB();
        mOpenHelper = new LTStatisticsOpenHelper(mContext, DB_Name, DB_Version, DB_Info);
        mDatabase = write ? mOpenHelper.getWritableDatabase() : mOpenHelper.getReadableDatabase();
    }

    public void OpenWriteDB(String DB_Name, int DB_Version, String[][] DB_Info) {
        open(DB_Name, DB_Version, DB_Info, true);
    }

    public void OpenReadDB(String DB_Name, int DB_Version, String[][] DB_Info) {
        open(DB_Name, DB_Version, DB_Info, false);
    }

    public void CloseDB() {
        try {
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
            if (mOpenHelper != null) {
                mOpenHelper.close();
            }
        } catch (Exception e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsSqlLite CloseDB e = " + e);
        }
        mDatabase = null;
        mOpenHelper = null;
    }

    /**
     * Returns the new row id, or -1 when the insert failed.
     */
    public long AddDatatoDB(ContentValues mContentValues, String Table_Name) {
        return mDatabase.insert(Table_Name, null, mContentValues);
    }

    public Cursor QueryDB(String Table_Name, String[] columns, String selection, String[] selectionArgs,
                          String groupBy, String having, String orderBy, String limit) {
        return mDatabase.query(Table_Name, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public void OperateSQL(String sql) {
        mDatabase.execSQL(sql);
    }

    /**
     * Updates the rows whose DB_Field equals keyFlag.
     */
    public int UpdateDataFromDB(String Table_Name, String DB_Field, String keyFlag, ContentValues mContentValues) {
        return mDatabase.update(Table_Name, mContentValues, DB_Field + "=?", new String[]{keyFlag});
    }

    /**
     * Deletes the rows whose DB_Field equals value.
     */
    public int DeleteDataFromDB(String Table_Name, String DB_Field, String value) {
        return mDatabase.delete(Table_Name, DB_Field + "=?", new String[]{value});
    }

    public boolean DeleteDB(String DB_Name) {
        CloseDB();
        return mContext.deleteDatabase(DB_Name);
    }
}
