/*
 * Holds one user. praseToBaseInfo_Server fills it from a login answer, while LTUserInfoDatabase
 * writes and reads the table fields through the plain getters and setters. The login-only fields
 * are changed by that parser alone. The parser takes either the whole answer or just its data
 * object, requires userId, and derives several fallbacks from values set earlier in the same call,
 * so the order of its steps matters.
 */
package com.zenmelin.sdk.base.bean;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 用户信息
 * 登录应答解析后的当前用户，以及数据库 UserInfo 表中一行的内容
 */
public class LTUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// ---------- UserInfo 表字段
	private String userID = "";				// userid
	private String userPwd = "";			// userpwd
	private String userToken = "";			// usertoken
	private String userID_Other = "";		// userid_other
	private String userToken_Other = "";	// usertoken_other
	private String userEmail = "";			// useremail
	private int userType = 0;				// usertype 0 账号 1 游客 2 其他
	private String userHeadUrl = "";		// userheadurl
	private String userLoginType = "";		// userlogintype
	private String userName = "";			// username
	private String userNick = "";			// usernick
	private String userPhone = "";			// userphone
	private String updateTime = "";			// updatetime
	private String userRandomDeviceId = "";	// userrandomDeviceId
	/**
	 * Starts as an empty object, and setUserReturnJson swaps null for a new empty one, so it is
	 * never null.
	 */
	private JSONObject userReturnJson = new JSONObject();	// returnjson
	private String originalUserType = "";	// originalusertype
	private String currentUserType = "";	// currentusertype speedy/common/phone/email/...
	private int userLoginOtherType = 0;		// userloginothertype 3 google 4 facebook 5 apple 6 twitter
	private String thirdType = "";			// thirdtype
	private String userLoginToken = "";		// userlogintoken 免密登录token
	private String userPlatformID = "";		// userplatformid
	private int userLoginFlag = 0;			// userloginflag 0 官方登录 1 第三方登录

	// ---------- 仅登录应答中的字段
	private String userID_V1 = "";
	/**
	 * These fields have no setters, so only praseToBaseInfo_Server changes them; an instance read
	 * back from the database keeps their defaults of 0, empty text and false.
	 */
	private int userLoginIsLimit = 0;
	private int userBindPhoneisNeed = 0;
	private String userIdentity = "";
	private String identityId = "";
	private String userAge = "";
	private String userisAdult = "";
	private boolean tour = false;

	public LTUserInfo() {
	}

	/**
	 * 解析服务端登录应答 {"status":"1",...,"data":{"userId":..., "loginType":..., ...}}。
	 * 传入 data 本身也可。userId 为必填，缺少时抛出 JSONException。
	 */
	public void praseToBaseInfo_Server(JSONObject json) throws JSONException {
		// A null answer is reported as JSONException rather than NullPointerException, so callers
		// catch a single exception type.
		if (json == null) {
			throw new JSONException("login answer is null");
		}
		// Unwraps data when it is present, so {"status":"1","data":{...}} and a bare {...} parse
		// the same way; getJSONObject throws if data exists but is not an object.
		JSONObject data = json.has("data") ? json.getJSONObject("data") : json;

		// Runs first, so a missing userId aborts the call before any field of this instance is
		// changed.
		setUserID(data.getString("userId"));
		// Fallbacks copy values set just above: userIdV1 defaults to userId, nickName to userName,
		// and currentUserType to originalUserType. With userName "tom" and no nickName, userNick
		// becomes "tom", so these lines must stay after the ones they copy from.
		userID_V1 = data.optString("userIdV1", getUserID());
		setUserLoginType(data.optString("loginType", ""));
		setUserName(data.optString("userName", ""));
		setUserNick(data.optString("nickName", getUserName()));
		setUserEmail(data.optString("email", ""));
		setUserPhone(data.optString("phone", ""));
		setUserHeadUrl(data.optString("headUrl", ""));
		setOriginalUserType(data.optString("originalUserType", ""));
		setCurrentUserType(data.optString("currentUserType", getOriginalUserType()));
		setUserToken(data.optString("token", ""));
		// Optional keys are assigned only when present, so a second parse on the same instance
		// keeps earlier values for any of these keys the new answer lacks.
		if (data.has("accessToken")) {
			setUserLoginToken(data.optString("accessToken", ""));
		}
		if (data.has("platformId")) {
			setUserPlatformID(data.optString("platformId", ""));
		}
		if (data.has("randomDeviceId")) {
			setUserRandomDeviceId(data.optString("randomDeviceId", ""));
		}
		if (data.has("thirdType")) {
			setThirdType(data.optString("thirdType", ""));
		}
		if (data.has("thirdUserId")) {
			setUserID_Other(data.optString("thirdUserId", ""));
		}
		// Read as text and passed to LTSDKUtils.parseInt; optString also turns a JSON number 1
		// into "1", so both forms arrive the same way.
		userBindPhoneisNeed = LTSDKUtils.parseInt(data.optString("bindPhone", "0"));
		userIdentity = data.optString("identity", "");
		identityId = data.optString("identityId", "");
		userAge = data.optString("age", "");
		userisAdult = data.optString("isAdult", "");
		// isTour counts only as "1" or "true". Without the key, the currentUserType set above
		// decides: {"currentUserType":"speedy"} gives true, while {"isTour":"0"} gives false
		// whatever the type.
		if (data.has("isTour")) {
			tour = "1".equals(data.optString("isTour")) || "true".equals(data.optString("isTour"));
		} else {
			tour = "speedy".equals(getCurrentUserType());
		}

		// 登录限制
		if (data.has("limit")) {
			JSONObject limit = data.getJSONObject("limit");
			userLoginIsLimit = LTSDKUtils.parseInt(limit.optString("isLimit", "0"));
		} else {
			userLoginIsLimit = 0;
		}

		// 游戏透传数据，不存在时清空（由调用方从数据库补回）
		if (data.has("returnJson")) {
			// An object is used as it is. Other values are turned to text and parsed as JSON, and
			// "" or "null" (JSON null also prints as "null") becomes an empty object. Text that is
			// not a JSON object throws JSONException from the constructor.
			Object rj = data.get("returnJson");
			if (rj instanceof JSONObject) {
				setUserReturnJson((JSONObject) rj);
			} else {
				String s = String.valueOf(rj);
				setUserReturnJson(s.length() > 0 && !"null".equals(s) ? new JSONObject(s) : new JSONObject());
			}
		} else {
			setUserReturnJson(new JSONObject());
		}
		// Logs only the id and the types, never the tokens.
		Logs.i("LTBaseSDKLog", "LTUserInfo praseToBaseInfo_Server userId = " + getUserID() + " loginType = " + getUserLoginType()
				+ " currentUserType = " + getCurrentUserType());
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserID_V1() {
		return userID_V1;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserID_Other() {
		return userID_Other;
	}

	public void setUserID_Other(String userID_Other) {
		this.userID_Other = userID_Other;
	}

	public String getUserToken_Other() {
		return userToken_Other;
	}

	public void setUserToken_Other(String userToken_Other) {
		this.userToken_Other = userToken_Other;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public String getUserLoginType() {
		return userLoginType;
	}

	public void setUserLoginType(String userLoginType) {
		this.userLoginType = userLoginType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserRandomDeviceId() {
		return userRandomDeviceId;
	}

	public void setUserRandomDeviceId(String userRandomDeviceId) {
		this.userRandomDeviceId = userRandomDeviceId;
	}

	/** 不为 null：没有透传数据时为空 JSONObject */
	public JSONObject getUserReturnJson() {
		return userReturnJson;
	}

	public void setUserReturnJson(JSONObject userReturnJson) {
		// Replacing null with an empty object lets toContentValues call toString on the getter's
		// result without a null check.
		this.userReturnJson = userReturnJson == null ? new JSONObject() : userReturnJson;
	}

	public String getOriginalUserType() {
		return originalUserType;
	}

	public void setOriginalUserType(String originalUserType) {
		this.originalUserType = originalUserType;
	}

	/** 不为 null */
	public String getCurrentUserType() {
		return currentUserType;
	}

	public void setCurrentUserType(String currentUserType) {
		// Maps null to "", which keeps the getter's non-null rule whatever a caller or the
		// database passes in.
		this.currentUserType = currentUserType == null ? "" : currentUserType;
	}

	public int getUserLoginOtherType() {
		return userLoginOtherType;
	}

	public void setUserLoginOtherType(int userLoginOtherType) {
		this.userLoginOtherType = userLoginOtherType;
	}

	public String getThirdType() {
		return thirdType;
	}

	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}

	public String getUserLoginToken() {
		return userLoginToken;
	}

	public void setUserLoginToken(String userLoginToken) {
		this.userLoginToken = userLoginToken;
	}

	public String getUserPlatformID() {
		return userPlatformID;
	}

	public void setUserPlatformID(String userPlatformID) {
		this.userPlatformID = userPlatformID;
	}

	public int getUserLoginFlag() {
		return userLoginFlag;
	}

	public void setUserLoginFlag(int userLoginFlag) {
		this.userLoginFlag = userLoginFlag;
	}

	public int getUserLoginIsLimit() {
		return userLoginIsLimit;
	}

	public int getUserBindPhoneisNeed() {
		return userBindPhoneisNeed;
	}

	/** 不为 null */
	public String getUserIdentity() {
		return userIdentity;
	}

	public String getIdentityId() {
		return identityId;
	}

	public String getUserAge() {
		return userAge;
	}

	public String getUserisAdult() {
		return userisAdult;
	}

	public boolean isTour() {
		return tour;
	}

	@Override
	public String toString() {
		// 不输出密码与token
		return "LTUserInfo [userID=" + userID + ", userType=" + userType + ", userLoginType=" + userLoginType
				+ ", userName=" + userName + ", userNick=" + userNick + ", currentUserType=" + currentUserType
				+ ", userLoginOtherType=" + userLoginOtherType + ", userPlatformID=" + userPlatformID
				+ ", userLoginFlag=" + userLoginFlag + ", userLoginIsLimit=" + userLoginIsLimit
				+ ", returnJson=" + userReturnJson + "]";
	}
}
