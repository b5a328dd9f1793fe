/*
 * Defines the SQLite schema for the UserInfo table and migrates older copies of it in place.
 * Android's SQLiteOpenHelper picks the callback: onCreate when no database file exists yet,
 * onUpgrade when the stored version is below DATABASE_VERSION, so the create statement and the
 * ALTER statements are two routes to one table.
 */
package com.zenmelin.sdk.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * Stores user accounts in one table, UserInfo, in zenmelin_sdk.db. Raising DATABASE_VERSION needs
 * the new columns added both in onCreate and in every case of onUpgrade.
 */
public class LTUserSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "zenmelin_sdk.db";
	/**
	 * The framework stores this number in the database file and later passes the stored value to
	 * onUpgrade as oldVersion, so an install already at 4 runs none of the cases.
	 */
	private static final int DATABASE_VERSION = 4;
	
	/**
	 * Only records the name and version; the framework opens or creates the file later, on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	public LTUserSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Logs.i("LTBaseSDKLog", " LTUserSQLiteOpenHelper     ");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    // If execSQL throws, setTransactionSuccessful is skipped, so endTransaction in the finally
	    // block rolls the work back before the exception propagates.
	    db.beginTransaction();
        try {
            StringBuilder stringBuilder = new StringBuilder("");
            // userid is not null and unique, so SQLite rejects a second row with the same userid;
            // _id is assigned by autoincrement.
            stringBuilder.append("create table if not exists ").append("UserInfo")
                .append("(").append("_id").append(" integer primary key autoincrement,")
                .append("userid").append(" text not null unique,").append("userpwd").append(" text,")
                .append("usertoken").append(" text,").append("userid_other").append(" text,").append("usertoken_other").append(" text,")
                .append("useremail").append(" text,").append("usertype").append(" integer,")
                .append("userheadurl").append(" text,").append("userlogintype").append(" text,")
                .append("username").append(" text,").append("usernick").append(" text,")
                .append("userphone").append(" text,").append("updatetime").append(" text,")
                .append("userrandomDeviceId").append(" text,").append("returnjson").append(" text,")
                .append("originalusertype").append(" text,").append("currentusertype").append(" text,")
                .append("userloginothertype").append(" integer,")
                .append("thirdtype").append(" text,")
                .append("userlogintoken").append(" text,")
                .append("userplatformid").append(" text,")
                .append("userloginflag").append(" integer);");
            Logs.i("LTBaseSDKLog", " LTUserSQLiteOpenHelper  ===     "+stringBuilder.toString());
            db.execSQL(stringBuilder.toString());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logs.i("LTBaseSDKLog", " LTUserSQLiteOpenHelper onUpgrade oldVersion === "+oldVersion+" newVersion = "+newVersion);


	    // Each case ends in break rather than falling through, so it lists every column its
	    // version lacks. Example: oldVersion 2 runs only case 2, which adds userplatformid and
	    // thirdtype, while oldVersion 1 adds all four.
	    switch (oldVersion) {
            case 1:
                // Rows already in the table get 0 for this column; the other added columns start
                // as null.
                db.execSQL("ALTER TABLE UserInfo ADD COLUMN userloginothertype integer default 0 ");
                db.execSQL("ALTER TABLE UserInfo ADD COLUMN userlogintoken text");
                db.execSQL("ALTER TABLE UserInfo ADD COLUMN userplatformid text");
                db.execSQL("ALTER TABLE UserInfo ADD COLUMN thirdtype text");
                break;
            case 2:
                db.execSQL("ALTER TABLE UserInfo ADD COLUMN userplatformid text");
                db.execSQL("ALTER TABLE UserInfo ADD COLUMN thirdtype text");
                break;
            case 3:
                db.execSQL("ALTER TABLE UserInfo ADD COLUMN thirdtype text");
                break;
            default:
                break;
        }

    }
}
