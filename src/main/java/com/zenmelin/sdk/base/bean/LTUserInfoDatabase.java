/*
 * Stores LTUserInfo rows in SQLite keyed by userid. save updates or inserts, the two readers go
 * through queryOne, and deleteforid removes a row by id. Each public method is synchronized on the
 * class, opens a fresh LTUserSQLiteOpenHelper database and closes it in finally, so no connection
 * is held between calls. toContentValues and fromCursor map the same columns in both directions
 * and must be changed together.
 */
package com.zenmelin.sdk.base.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenmelin.sdk.base.sqlite.LTUserSQLiteOpenHelper;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONObject;

/**
 * 用户表（zenmelin_sdk.db 的 UserInfo 表，LTUserSQLiteOpenHelper 建立）的读写。
 * 一个 userid 一行；值都以参数传入（ContentValues / selectionArgs）。
 * 密码以 DES（配置 desKey）加密保存。
 */
public class LTUserInfoDatabase {

	private static final String TABLE_NAME = "UserInfo";

	/**
	 * 保存用户：已有该 userid 时更新，否则插入。updatetime 记为当前时间，最近保存的即最近登录的用户
	 */
	public static synchronized boolean save(Context context, LTUserInfo userInfo) {
		// userid is the row key, so a missing id writes nothing and returns false.
		if (context == null || userInfo == null || LTSDKUtils.isEmpty(userInfo.getUserID())) {
			Logs.i("LTBaseSDKLog", "LTUserInfoDatabase save: no user id");
			return false;
		}
		// Stamps the caller's own object too, so after a save its updateTime matches the stored
		// row.
		userInfo.setUpdateTime(String.valueOf(System.currentTimeMillis()));
		ContentValues values = toContentValues(userInfo);
		SQLiteDatabase db = null;
		try {
			db = new LTUserSQLiteOpenHelper(context).getWritableDatabase();
			// Update first and insert only when no row matched. An existing uid gives rows = 1 and
			// no insert; a new uid gives 0 and one insert.
			int rows = db.update(TABLE_NAME, values, "userid=?", new String[]{userInfo.getUserID()});
			if (rows <= 0) {
				db.insert(TABLE_NAME, null, values);
			}
			Logs.i("LTBaseSDKLog", "LTUserInfoDatabase save uid = " + userInfo.getUserID() + " updated = " + rows);
			return true;
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "LTUserInfoDatabase save e = " + e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 按 userid 读取用户，没有时返回 null
	 */
	public static synchronized LTUserInfo getUserInfo_id(Context context, String id) {
		if (context == null || LTSDKUtils.isEmpty(id)) {
			return null;
		}
		// queryOne limits the result to one row, so the first matching row is returned.
		return queryOne(context, "userid=?", new String[]{id}, null);
	}

	/**
	 * 最近保存（登录）的用户，没有时返回 null
	 */
	public static synchronized LTUserInfo getLastUserInfo(Context context) {
		if (context == null) {
			return null;
		}
		// The cast gives numeric order, where text order would put "999" above "1000". _id DESC
		// breaks ties in favour of the later insert.
		return queryOne(context, null, null, "CAST(updatetime AS INTEGER) DESC, _id DESC");
	}

	/**
	 * 删除 userid 的用户
	 */
	public static synchronized int deleteforid(Context context, String id) {
		if (context == null || LTSDKUtils.isEmpty(id)) {
			return 0;
		}
		SQLiteDatabase db = null;
		try {
			db = new LTUserSQLiteOpenHelper(context).getWritableDatabase();
			// Returns the number of deleted rows, which is 0 for an unknown id and also on error.
			int rows = db.delete(TABLE_NAME, "userid=?", new String[]{id});
			Logs.i("LTBaseSDKLog", "LTUserInfoDatabase deleteforid uid = " + id + " rows = " + rows);
			return rows;
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "LTUserInfoDatabase deleteforid e = " + e);
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns at most one row, and null both when nothing matches and when any exception occurs,
	 * so callers cannot tell an empty table from a failure. fromCursor copies every value before
	 * finally closes the cursor and the database.
	 */
	private static LTUserInfo queryOne(Context context, String selection, String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = new LTUserSQLiteOpenHelper(context).getReadableDatabase();
			// Passing null for the columns selects all of them; the last argument is the row
			// limit.
			cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy, "1");
			if (cursor != null && cursor.moveToFirst()) {
				return fromCursor(cursor);
			}
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "LTUserInfoDatabase query e = " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	private static ContentValues toContentValues(LTUserInfo info) {
		ContentValues values = new ContentValues();
		values.put("userid", info.getUserID());
		// The password is encrypted before storage, and an empty password is stored as "" without
		// encryption.
		values.put("userpwd", encryptPwd(info.getUserPwd()));
		values.put("usertoken", info.getUserToken());
		values.put("userid_other", info.getUserID_Other());
		values.put("usertoken_other", info.getUserToken_Other());
		values.put("useremail", info.getUserEmail());
		values.put("usertype", info.getUserType());
		values.put("userheadurl", info.getUserHeadUrl());
		values.put("userlogintype", info.getUserLoginType());
		values.put("username", info.getUserName());
		values.put("usernick", info.getUserNick());
		values.put("userphone", info.getUserPhone());
		values.put("updatetime", info.getUpdateTime());
		values.put("userrandomDeviceId", info.getUserRandomDeviceId());
		// Stored as JSON text; the getter never returns null, so toString always has an object to
		// call on.
		values.put("returnjson", info.getUserReturnJson().toString());
		values.put("originalusertype", info.getOriginalUserType());
		values.put("currentusertype", info.getCurrentUserType());
		values.put("userloginothertype", info.getUserLoginOtherType());
		values.put("thirdtype", info.getThirdType());
		values.put("userlogintoken", info.getUserLoginToken());
		values.put("userplatformid", info.getUserPlatformID());
		values.put("userloginflag", info.getUserLoginFlag());
		return values;
	}

	private static LTUserInfo fromCursor(Cursor c) {
		LTUserInfo info = new LTUserInfo();
		info.setUserID(getString(c, "userid"));
		// Decrypts on the way out, the mirror of encryptPwd in toContentValues.
		info.setUserPwd(decryptPwd(getString(c, "userpwd")));
		info.setUserToken(getString(c, "usertoken"));
		info.setUserID_Other(getString(c, "userid_other"));
		info.setUserToken_Other(getString(c, "usertoken_other"));
		info.setUserEmail(getString(c, "useremail"));
		info.setUserType(getInt(c, "usertype"));
		info.setUserHeadUrl(getString(c, "userheadurl"));
		info.setUserLoginType(getString(c, "userlogintype"));
		info.setUserName(getString(c, "username"));
		info.setUserNick(getString(c, "usernick"));
		info.setUserPhone(getString(c, "userphone"));
		info.setUpdateTime(getString(c, "updatetime"));
		info.setUserRandomDeviceId(getString(c, "userrandomDeviceId"));
		// Broken JSON in the column falls back to an empty object instead of failing the whole
		// read.
		String returnJson = getString(c, "returnjson");
		try {
			info.setUserReturnJson(LTSDKUtils.isEmpty(returnJson) ? new JSONObject() : new JSONObject(returnJson));
		} catch (Exception e) {
			info.setUserReturnJson(new JSONObject());
		}
		info.setOriginalUserType(getString(c, "originalusertype"));
		info.setCurrentUserType(getString(c, "currentusertype"));
		info.setUserLoginOtherType(getInt(c, "userloginothertype"));
		info.setThirdType(getString(c, "thirdtype"));
		info.setUserLoginToken(getString(c, "userlogintoken"));
		info.setUserPlatformID(getString(c, "userplatformid"));
		info.setUserLoginFlag(getInt(c, "userloginflag"));
		return info;
	}

	/**
	 * A missing column (index -1) or SQL NULL reads as "", so a table without one of these columns
	 * still loads.
	 */
	private static String getString(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		if (index < 0 || c.isNull(index)) {
			return "";
		}
		return c.getString(index);
	}

	/**
	 * Same rule for integer columns: missing or NULL reads as 0.
	 */
	private static int getInt(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		if (index < 0 || c.isNull(index)) {
			return 0;
		}
		return c.getInt(index);
	}

	private static String encryptPwd(String pwd) {
		if (LTSDKUtils.isEmpty(pwd)) {
			return "";
		}
		return LTSDKUtils.EncryptToDESFromKey(pwd);
	}

	private static String decryptPwd(String stored) {
		if (LTSDKUtils.isEmpty(stored)) {
			return "";
		}
		// When decryption gives an empty result, the stored text itself is returned; an
		// unencrypted "abc" that does not decrypt comes back as "abc".
		String dec = LTSDKUtils.DecryptByDESFromKey(stored);
		// 旧版本表里的行可能是未加密的密码
		return LTSDKUtils.isEmpty(dec) ? stored : dec;
	}
}
