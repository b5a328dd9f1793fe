/*
 * Binds LTStatisticsDB to one fixed local table of statistics records, Statistics_Info_Table in
 * Statistics_Info_v1.db. Each static method builds a fresh LTStatisticsDB from the constants below
 * and forwards a single call, so nothing but the application context is kept between calls.
 */
package com.zenmelin.sdk.base.statistics;

import android.content.ContentValues;
import android.content.Context;

public class LTStatisticsDBOption {

	/**
	 * Each method overwrites this with its own context's application, so it holds no activity.
	 */
	private static Context mContext;
	
	// 本地数据库信息
	public final static String  SstatisticsInfo_DB_Name = "Statistics_Info_v1.db";

	public final static String  SstatisticsInfo_DB_Table = "Statistics_Info_Table";

	public final static int     SstatisticsInfo_DB_Version = 1;

	/**
	 * Index 0 (DK_ID) is the row key for updates and deletes, and index 4 (INFOFLAG), the last
	 * entry, is both the flag GetData filters on and the column updates set, so reordering this
	 * array changes both.
	 */
	public final static String[] SstatisticsInfo_DB_Field = {"DK_ID", "INFOID", "INFOKEY", "INFOVAL", "INFOFLAG"};
	/**
	 * The column names here must match the field array, because GetData looks columns up by those
	 * names; DK_ID is filled by autoincrement, which is why addStatisticsInfo leaves it out.
	 */
	public final static String[][] SstatisticsInfo_DB_Info = {
			{SstatisticsInfo_DB_Table, "DK_ID integer primary key autoincrement,INFOID text,INFOKEY text,INFOVAL text,INFOFLAG text"},
	};


	// 新增本地数据
	public static void addStatisticsInfo(String InfoID, String InfoKey, String InfoVal, String InfoFlag, Context context) {
		mContext = context.getApplicationContext();
		LTStatisticsDB DB_Manager = new LTStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("INFOID", InfoID);
		mContentValues.put("INFOKEY", InfoKey);
		mContentValues.put("INFOVAL", InfoVal);
		mContentValues.put("INFOFLAG", InfoFlag);
		DB_Manager.AddData(mContext, mContentValues);
	}

	// 查询本地数据
	public static String[][] queryStatisticsInfo(Context context, String InfoKeyFlag) {
		// Matches InfoKeyFlag against INFOFLAG, not INFOKEY. Returns null when nothing matches;
		// otherwise it returns rows in field order, with DK_ID in column 0, which is the form
		// rowIds takes in the calls below.
		mContext = context.getApplicationContext();
		LTStatisticsDB DB_Manager = new LTStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);
		return DB_Manager.GetData(mContext, InfoKeyFlag);
	}

	// 更新本地数据
	public static void updataStatisticsInfoMore(Context context, String[] rowIds, String INFOFLAG) {
		mContext = context.getApplicationContext();
		LTStatisticsDB DB_Manager = new LTStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);
		// Sets INFOFLAG to the given value on each row whose DK_ID is in rowIds, one update
		// statement per id.
		DB_Manager.UpdateDataMore(mContext, SstatisticsInfo_DB_Field[0], rowIds, SstatisticsInfo_DB_Field[4], INFOFLAG);
	}

	// 删除本地数据
	public static void deleteStatisticsInfoMore(Context context, String[] rowIds) {
		mContext = context.getApplicationContext();
		LTStatisticsDB DB_Manager = new LTStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);
		// Deletes every row whose DK_ID is in rowIds.
		DB_Manager.DeleteData(mContext, SstatisticsInfo_DB_Field[0], rowIds);
	}

	// 删除本本地数据库
	public static boolean deleteStatisticsInfo(Context context) {
		mContext = context.getApplicationContext();
		LTStatisticsDB DB_Manager = new LTStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);
		// Deletes by database name rather than by row and returns LTStatisticsDB's result
		// unchanged.
		return DB_Manager.DeleteDB(mContext);
	}
}
