/*
 * Wraps one SQLite table, named by the constructor arguments, with add, query, update and delete
 * calls. Every call that touches rows builds a new LTStatisticsSqlLite, opens the database, does
 * its work and closes it, so no connection or cursor outlives a call. Apart from DeleteDB, each
 * call catches and prints exceptions without rethrowing: AddData then returns 0, GetData returns
 * what it had gathered or null, and the update and delete calls return nothing.
 */
package com.zenmelin.sdk.base.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

public class LTStatisticsDB {
	private String DB_Name; // 数据库名称

	private int DB_Version; // 数据库版本号

	private String Table_Name; // 数据库表名称

	/**
	 * Order matters: GetData reads the last entry as the flag column and fills each result row in
	 * this order.
	 */
	private String[] DB_Field; // 数据库所有字段

	/**
	 * Passed unchanged to OpenWriteDB or OpenReadDB each time the database is opened.
	 */
	private String[][] DB_Info; // 数据库信息

	public LTStatisticsDB(String dB_Name, String table_Name,
                          String[] dB_Field, String[][] dB_Info, int dB_Version) {
		this.DB_Name = dB_Name;
		this.Table_Name = table_Name;
		this.DB_Field = dB_Field;
		this.DB_Info = dB_Info;
		this.DB_Version = dB_Version;
	}

	public long AddData(Context mContext, ContentValues mContentValues) {
		return AddDataToPhone(mContext, mContentValues);
	}

	private long AddDataToPhone(Context mContext, ContentValues mContentValues) {
		// Stays 0 if opening or inserting throws; otherwise it holds whatever AddDatatoDB returns.
		long Result = 0;
		LTStatisticsSqlLite mSqlLite = new LTStatisticsSqlLite(mContext);
		try {
			mSqlLite.OpenWriteDB(DB_Name, DB_Version, DB_Info);
			Result = mSqlLite.AddDatatoDB(mContentValues, Table_Name);
			mSqlLite.CloseDB();
		} catch (Exception e) {
			e.printStackTrace();
			mSqlLite.CloseDB();
		}
		return Result;
	}

	public String[][] GetData(Context mContext, String DB_FLAG) {
		String[][] mValue = null;

		ArrayList<HashMap<String, String>> mArrayList = new ArrayList<HashMap<String, String>>();
		LTStatisticsSqlLite mSqlLite = new LTStatisticsSqlLite(mContext);
		Cursor mCursor = null;
		try {
			mSqlLite.OpenReadDB(DB_Name, DB_Version, DB_Info);
			// Every query argument is null; the loop below filters rows by flag in Java, not in
			// SQL.
			mCursor = mSqlLite.QueryDB(Table_Name, null, null, null,
					null, null, null, null);
			if (mCursor != null) {
				int count = mCursor.getCount();
				mCursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					String flag = mCursor.getString(mCursor
							.getColumnIndex(DB_Field[DB_Field.length - 1]));
					// A row is kept only when its last DB_Field column equals DB_FLAG exactly; a
					// null flag in a row makes equals throw, and the catch then closes the cursor
					// while the rows gathered so far are kept.
					if (flag.equals(DB_FLAG)) {
						HashMap<String, String> mHashMap = new HashMap<String, String>();
						for (int j = 0; j < DB_Field.length; j++) {
							String value = mCursor.getString(mCursor
									.getColumnIndex(DB_Field[j]));
							mHashMap.put(DB_Field[j], value);
						}
						mArrayList.add(mHashMap);
					}
					mCursor.moveToNext();
				}
				mCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mCursor != null) {
				mCursor.close();
			}
		}
		// Runs after the try on both success and failure.
		mSqlLite.CloseDB();

		// With no matching rows the result stays null rather than becoming an empty array.
		// Example: two matches and five fields give a String[2][5], where column j holds field
		// DB_Field[j].
		if (mArrayList.size() > 0) {
			mValue = new String[mArrayList.size()][DB_Field.length];
			for (int i = 0; i < mArrayList.size(); i++) {
				HashMap<String, String> mHashMap = mArrayList.get(i);
				for (int j = 0; j < DB_Field.length; j++) {
					mValue[i][j] = mHashMap.get(DB_Field[j]);
				}
			}
		}
		return mValue;
	}

	public void UpdateData(Context mContext, String keyField, String keyValue,
			String Field, String Value) {
		UpdateDataToPhone(mContext, keyField, keyValue, Field, Value);
	}

	private void UpdateDataToPhone(Context mContext, String keyField,
			String keyValue, String Field, String Value) {
		LTStatisticsSqlLite mSqlLite = new LTStatisticsSqlLite(mContext);
		try {
			mSqlLite.OpenWriteDB(DB_Name, DB_Version, DB_Info);
			StringBuffer sb = new StringBuffer();
			// 单引号转义，避免值破坏SQL语句
			sb.append("update " + Table_Name + " set " + Field + "='" + String.valueOf(Value).replace("'", "''")
					+ "' where " + keyField + "='" + String.valueOf(keyValue).replace("'", "''") + "'");
			mSqlLite.OperateSQL(sb.toString());
			mSqlLite.CloseDB();
		} catch (Exception e) {
			e.printStackTrace();
			mSqlLite.CloseDB();
		}
	}

	public void UpdateDataMore(Context mContext, String keyField, String[] keyValues,
			String Field, String Value) {
		UpdateDataToPhoneMore(mContext, keyField, keyValues, Field, Value);
	}

	private void UpdateDataToPhoneMore(Context mContext, String keyField,
			String[] keyValues, String Field, String Value) {
		LTStatisticsSqlLite mSqlLite = new LTStatisticsSqlLite(mContext);
		try {
			mSqlLite.OpenWriteDB(DB_Name, DB_Version, DB_Info);
			// All updates share one open database; if one throws, the rest are skipped and the
			// catch closes the database.
			for (String keyValue : keyValues) {
				StringBuffer sb = new StringBuffer();
				// 单引号转义，避免值破坏SQL语句
				sb.append("update " + Table_Name + " set " + Field + "='"
						+ String.valueOf(Value).replace("'", "''") + "' where " + keyField + "='"
						+ String.valueOf(keyValue).replace("'", "''") + "'");
				mSqlLite.OperateSQL(sb.toString());
			}
			mSqlLite.CloseDB();
		} catch (Exception e) {
			e.printStackTrace();
			mSqlLite.CloseDB();
		}
	}

	/**
	 * This overload takes ContentValues and passes the key column and value to UpdateDataFromDB
	 * instead of building SQL here.
	 */
	public void UpdateDataMore(Context mContext, String keyField,
			String keyFlag, ContentValues mContentValues) {
		UpdateDataMoreToPhone(mContext, keyField, keyFlag, mContentValues);
	}

	private void UpdateDataMoreToPhone(Context mContext, String keyField,
			String keyFlag, ContentValues mContentValues) {
		LTStatisticsSqlLite mSqlLite = new LTStatisticsSqlLite(mContext);
		try {
			mSqlLite.OpenWriteDB(DB_Name, DB_Version, DB_Info);
			mSqlLite.UpdateDataFromDB(Table_Name, keyField, keyFlag,
					mContentValues);
			mSqlLite.CloseDB();
		} catch (Exception e) {
			e.printStackTrace();
			mSqlLite.CloseDB();
		}
	}

	public void DeleteData(Context mContext, String keyField, String[] keyValues) {
		DeleteDataToPhone(mContext, keyField, keyValues);
	}

	private void DeleteDataToPhone(Context mContext, String keyField,
			String[] keyValues) {
		LTStatisticsSqlLite mSqlLite = new LTStatisticsSqlLite(mContext);
		try {
			mSqlLite.OpenWriteDB(DB_Name, DB_Version, DB_Info);
			// Issues one delete per key value; an empty array opens and closes the database
			// without deleting anything.
			for (String keyValue : keyValues) {
				mSqlLite.DeleteDataFromDB(Table_Name, keyField, keyValue);
			}
			mSqlLite.CloseDB();
		} catch (Exception e) {
			e.printStackTrace();
			mSqlLite.CloseDB();
		}
	}

	public boolean DeleteDB(Context mContext) {
		return DeleteDBFromPhone(mContext);
	}

	/**
	 * Opens nothing first and has no catch, so an exception from DeleteDB reaches the caller.
	 */
	private boolean DeleteDBFromPhone(Context mContext) {
		LTStatisticsSqlLite mSqlLite = new LTStatisticsSqlLite(mContext);
		return mSqlLite.DeleteDB(DB_Name);
	}
}
