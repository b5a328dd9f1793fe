/*
 * Holds the settings an SDK gets back from its init request: service endpoints, feature switches
 * kept as strings or ints, notice, activation-code and security settings, and page addresses built
 * from one base value. praseToBaseInfo takes the raw response text and keeps the parsed object.
 * When the status is "1", it copies values from the data object and its initInfo, limit, notice,
 * activateCode, security, cdn and agreement sections into fields through the setters, and callers
 * then read them through the getters. The cdn section is also written to shared preferences
 * through LTSDKSPUtil, using the activity held by LTBaseDataCollector. The class is Serializable,
 * but the raw JSON object is transient, so it comes back null after default deserialization.
 */
package com.zenmelin.sdk.base.bean;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each field keeps the default set here until praseToBaseInfo or a setter replaces it. A parse
 * that stops partway keeps every value it had already set.
 */
public class LTInitDataInfo implements Serializable {

	//消费的地址
	private String billingUrl;
	//监控 统计地址
	private String statisticsUrl;
	//ucenter 入口地址
	private String userCentreUrl;
	//ucenter 核心地址
	private String userCoreUrl;
	//ucenter 心跳地址
	private String heartbeatUrl;
	//ucenter 上报心跳时间
	private String heartbeatTime;
	//手机注册开关
	private String mobileSwitch;
	//邮件注册开关
	private String emailSwitch;

	//解析 appinfo 资源
	private String analysisAppinfoRes;
	//sdk log switch
	private String logSwitch = "0";
	//是否 弹出 退出游戏提示
	private boolean tipExitGame = false;
	//游戏退出提示
	private String tipExitGameText;
	//是否广告开关
	private int adOpen = -1;

	/**
	 * Filled from data.sessionId on a successful parse.
	 */
	private String sessionId;

	/**
	 * praseToBaseInfo never writes this field; only its setter does.
	 */
	private String personalCenterUrl;

	private String gscFrontUrl;

    /**
     * Stays 0 unless notice.switch is present, and that string is turned into an int with
     * Integer.parseInt.
     */
    private int    noticeSwitch;
    private String noticeContent;

	/**
	 * Both are read from the activateCode section and stay 0 when their keys are absent.
	 */
	private int   activateCodeSwitch; //激活码开关
	private int   openActivateWin; //自动弹出激活码


	/**
	 * Nothing in this class fills these three except their own setters.
	 */
	private String noticeUrl;
	private String activateTokenId;
	private String activateCode; //	用户激活码

	/**
	 * Read from initInfo.protocolSwitch as a string and parsed to an int; stays 0 when the key is
	 * absent.
	 */
	private int protocolSwitch; // 隐私协议开关


	// 防沉迷，实名制入口
	private int identityAuth;
	// 支付，充值入口
	private int payIdentityAuth;

	/**
	 * Built from sdkPageUrl plus "/ucenter/menu", the same route used for accountMenuUrl.
	 */
	private String accountIndex;

	/**
	 * This and the page addresses below are sdkPageUrl with a fixed route appended; for a base
	 * value X the result is "X/login/login_first".
	 */
	private String accountLoginUrl;

	private String accountSwittchLoginUrl;

	private String accountBindUrl;

	private String accountUpgradeUrl;

	private String accountMenuUrl;

	private String accountPromptUrl;

	private String accountQuestionUrl;

	private String pcenterIndexUrl;

	/**
	 * Copied from initInfo.pushServerUrl.
	 */
	private String pushServerUrl;

	/**
	 * A successful parse first takes initInfo.identityAuthUrl and then replaces it with the
	 * sdkPageUrl route, so the route value is the one that stays.
	 */
	private String identityAuthUrl; //实名认证

	private String payUpgradeUrl;//游客账号升级

	private String cdkPromptUrl;

	/**
	 * Built from sdkPageUrl plus "/ucenter/experience_over".
	 */
	private String experienceOverUrl;//体验结束页面地址
	private String ucenterPrivacy;

	/**
	 * Filled from the initInfo key forceBindUIShowSwitch, not from a key of the same name; stays
	 * "0" when that key is absent.
	 */
	private String payUpgradeSwitch = "0";

	/**
	 * Raw parsed init response, kept for callers that need keys not copied into fields. Transient:
	 * JSONObject is not Serializable.
	 */
	private transient JSONObject initNetRes;

	/**
	 * Both switches stay "0" unless initInfo carries the matching key.
	 */
	private String sandBoxSwitch = "0";
	private String forceTouristBindSwitch = "0";
	/**
	 * Holds the whole cdn object as JSON text, and the same text is also saved under the
	 * preference key "sp_cdnPathlList_Key".
	 */
	private String cdnPathList;
	// 用户版本
	private String userVersion;

	/**
	 * Both stay "0" unless the agreement section supplies switch or version.
	 */
	private String agreementSwitch = "0";
	private String agreementVersion = "0";

	public String getBillingUrl() {
		return billingUrl;
	}
	public void setBillingUrl(String billingUrl) {
		this.billingUrl = billingUrl;
	}
	public String getStatisticsUrl() {
		return statisticsUrl;
	}
	public void setStatisticsUrl(String statisticsUrl) {
		this.statisticsUrl = statisticsUrl;
	}
	public String getUserCentreUrl() {
		return userCentreUrl;
	}
	public void setUserCentreUrl(String userCentreUrl) {
		this.userCentreUrl = userCentreUrl;
	}
	public String getUserCoreUrl() {
		return userCoreUrl;
	}
	public void setUserCoreUrl(String userCoreUrl) {
		this.userCoreUrl = userCoreUrl;
	}
	public String getHeartbeatUrl() {
		return heartbeatUrl;
	}
	public void setHeartbeatUrl(String heartbeatUrl) {
		this.heartbeatUrl = heartbeatUrl;
	}
	public String getHeartbeatTime() {
		return heartbeatTime;
	}
	public void setHeartbeatTime(String heartbeatTime) {
		this.heartbeatTime = heartbeatTime;
	}
	public String getMobileSwitch() {
		return mobileSwitch;
	}
	public void setMobileSwitch(String mobileSwitch) {
		this.mobileSwitch = mobileSwitch;
	}
	public String getEmailSwitch() {
		return emailSwitch;
	}
	public void setEmailSwitch(String emailSwitch) {
		this.emailSwitch = emailSwitch;
	}
	public String getAnalysisAppinfoRes() {
		return analysisAppinfoRes;
	}
	public void setAnalysisAppinfoRes(String analysisAppinfoRes) {
		this.analysisAppinfoRes = analysisAppinfoRes;
	}
	public String getLogSwitch() {
		return logSwitch;
	}
	public void setLogSwitch(String logSwitch) {
		this.logSwitch = logSwitch;
	}

	public boolean isTipExitGame() {
		return tipExitGame;
	}
	public void setTipExitGame(boolean tipExitGame) {
		this.tipExitGame = tipExitGame;
	}
	public String getTipExitGameText() {
		return tipExitGameText;
	}
	public void setTipExitGameText(String tipExitGameText) {
		this.tipExitGameText = tipExitGameText;
	}

	public int getAdOpen() {
		return adOpen;
	}
	public void setAdOpen(int adOpen) {
		this.adOpen = adOpen;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getPersonalCenterUrl() {
		return personalCenterUrl;
	}
	public void setPersonalCenterUrl(String personalCenterUrl) {
		this.personalCenterUrl = personalCenterUrl;
	}
	public String getGscFrontUrl() {
		return gscFrontUrl;
	}
	public void setGscFrontUrl(String gscFrontUrl) {
		this.gscFrontUrl = gscFrontUrl;
	}
	public int getNoticeSwitch() {
		return noticeSwitch;
	}
	public void setNoticeSwitch(int noticeSwitch) {
		this.noticeSwitch = noticeSwitch;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public int getActivateCodeSwitch() {
		return activateCodeSwitch;
	}
	public void setActivateCodeSwitch(int activateCodeSwitch) {
		this.activateCodeSwitch = activateCodeSwitch;
	}
	public int getOpenActivateWin() {
		return openActivateWin;
	}
	public void setOpenActivateWin(int openActivateWin) {
		this.openActivateWin = openActivateWin;
	}
	public String getNoticeUrl() {
		return noticeUrl;
	}
	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}
	public String getActivateTokenId() {
		return activateTokenId;
	}
	public void setActivateTokenId(String activateTokenId) {
		this.activateTokenId = activateTokenId;
	}
	public String getActivateCode() {
		return activateCode;
	}
	public void setActivateCode(String activateCode) {
		this.activateCode = activateCode;
	}
	public int getProtocolSwitch() {
		return protocolSwitch;
	}
	public void setProtocolSwitch(int protocolSwitch) {
		this.protocolSwitch = protocolSwitch;
	}


	public int getIdentityAuth() {
		return identityAuth;
	}
	public void setIdentityAuth(int identityAuth) {
		this.identityAuth = identityAuth;
	}
	public int getPayIdentityAuth() {
		return payIdentityAuth;
	}
	public void setPayIdentityAuth(int payIdentityAuth) {
		this.payIdentityAuth = payIdentityAuth;
	}

	public String getAccountIndex() {
		return accountIndex;
	}

	public void setAccountIndex(String accountIndex) {
		this.accountIndex = accountIndex;
	}

	public String getAccountLoginUrl() {
		return accountLoginUrl;
	}

	public void setAccountLoginUrl(String accountLoginUrl) {
		this.accountLoginUrl = accountLoginUrl;
	}

	public String getAccountSwittchLoginUrl() {
		return accountSwittchLoginUrl;
	}

	public void setAccountSwittchLoginUrl(String accountSwittchLoginUrl) {
		this.accountSwittchLoginUrl = accountSwittchLoginUrl;
	}

	public String getAccountBindUrl() {
		return accountBindUrl;
	}

	public void setAccountBindUrl(String accountBindUrl) {
		this.accountBindUrl = accountBindUrl;
	}

	public String getAccountUpgradeUrl() {
		return accountUpgradeUrl;
	}

	public void setAccountUpgradeUrl(String accountUpgradeUrl) {
		this.accountUpgradeUrl = accountUpgradeUrl;
	}

	public String getAccountMenuUrl() {
		return accountMenuUrl;
	}

	public void setAccountMenuUrl(String accountMenuUrl) {
		this.accountMenuUrl = accountMenuUrl;
	}

	public String getAccountPromptUrl() {
		return accountPromptUrl;
	}

	public void setAccountPromptUrl(String accountPromptUrl) {
		this.accountPromptUrl = accountPromptUrl;
	}

	public String getAccountQuestionUrl() {
		return accountQuestionUrl;
	}

	public void setAccountQuestionUrl(String accountQuestionUrl) {
		this.accountQuestionUrl = accountQuestionUrl;
	}

	public String getPcenterIndexUrl() {
		return pcenterIndexUrl;
	}

	public void setPcenterIndexUrl(String pcenterIndexUrl) {
		this.pcenterIndexUrl = pcenterIndexUrl;
	}

	public String getPushServerUrl() {
		return pushServerUrl;
	}

	public void setPushServerUrl(String pushServerUrl) {
		this.pushServerUrl = pushServerUrl;
	}

	public String getIdentityAuthUrl() {
		return identityAuthUrl;
	}

	public void setIdentityAuthUrl(String identityAuthUrl) {
		this.identityAuthUrl = identityAuthUrl;
	}

	public String getPayUpgradeUrl() {
		return payUpgradeUrl;
	}

	public void setPayUpgradeUrl(String payUpgradeUrl) {
		this.payUpgradeUrl = payUpgradeUrl;
	}

	public String getPayUpgradeSwitch() {
		return payUpgradeSwitch;
	}

	public void setPayUpgradeSwitch(String payUpgradeSwitch) {
		this.payUpgradeSwitch = payUpgradeSwitch;
	}

	public String getCdkPromptUrl() {
		return cdkPromptUrl;
	}

	public void setCdkPromptUrl(String cdkPromptUrl) {
		this.cdkPromptUrl = cdkPromptUrl;
	}

	public JSONObject getInitNetRes() {
		return initNetRes;
	}

	public void setInitNetRes(JSONObject initNetRes) {
		this.initNetRes = initNetRes;
	}

	public String getSandBoxSwitch() {
		return sandBoxSwitch;
	}

	public void setSandBoxSwitch(String sandBoxSwitch) {
		this.sandBoxSwitch = sandBoxSwitch;
	}

	public String getForceTouristBindSwitch() {
		return forceTouristBindSwitch;
	}

	public void setForceTouristBindSwitch(String forceTouristBindSwitch) {
		this.forceTouristBindSwitch = forceTouristBindSwitch;
	}

	public void setUserVersion(String version){
		this.userVersion = version;
	}

	public String getUserVersion(){
		return userVersion;
	}

	/**
	 * Returns 2 when LTSDKUtils.isEmpty reports userVersion empty, which matches the "2" that
	 * praseToBaseInfo stores when the key is missing. Otherwise it parses the text, so "3" gives
	 * 3.
	 */
	public int getUserVersionInteger(){
		if(LTSDKUtils.isEmpty(userVersion)){
			return 2;
		}else{
			// Text that is not a decimal int, such as "v2", throws NumberFormatException, and this
			// method does not catch it.
			return Integer.parseInt(userVersion);
		}
	}

	/**
	 * Returns true only when status is "1" and every required read succeeds; null or empty input
	 * returns false and changes nothing. A missing status, errorCode, data or initInfo throws
	 * JSONException, which is caught, and the method returns false. A non-numeric switch value
	 * throws NumberFormatException from parseInt, which this catch does not handle, so it reaches
	 * the caller.
	 */
	public boolean praseToBaseInfo(String str) {
		if (str != null && str.length() > 0) {
			try {
				String errorCode ;
				String status;

				JSONObject obj = new JSONObject(str);
				// Stored before the status check, so a response whose status is not "1" still
				// replaces the kept JSON.
				setInitNetRes(obj);
				// getString throws when a key is missing, so errorCode must be present even though
				// it is only used in the log line.
				errorCode = obj.getString("errorCode");
				status = obj.getString("status");

				if ("1".equals(status)) {
					// data and its initInfo object are both required once status is "1"; either
					// one missing throws, and the method returns false.
					JSONObject jo = obj.getJSONObject("data");
					setSessionId(LTSDKUtils.getJsonString(jo, "sessionId"));

					JSONObject jo2 = jo.getJSONObject("initInfo");
					setUserCentreUrl(LTSDKUtils.getJsonString(jo2, "ucenterEntryUrl"));
					setUserCoreUrl(LTSDKUtils.getJsonString(jo2, "ucenterCoreUrl"));
					setHeartbeatUrl(LTSDKUtils.getJsonString(jo2, "ucenterHeartbeatUrl"));

					setBillingUrl(LTSDKUtils.getJsonString(jo2, "bcenterUrl"));
					setStatisticsUrl(LTSDKUtils.getJsonString(jo2, "statisUrl"));

					setHeartbeatTime(LTSDKUtils.getJsonString(jo2, "heartBeatInterval"));

					// Only replaced when present, so the default "0" survives responses that leave
					// it out.
					if(jo2.has("sdkLogSwitch")){
						setLogSwitch(jo2.getString("sdkLogSwitch"));
					}

					if (jo2.has("protocolSwitch")) {
						setProtocolSwitch(Integer.parseInt(jo2.getString("protocolSwitch")));
					}

					// The response key is spelled advertismentSwitch; when it is absent, adOpen
					// keeps its default of -1.
					if (jo2.has("advertismentSwitch")) {
						setAdOpen(Integer.parseInt(jo2.getString("advertismentSwitch")));
					}

					setPushServerUrl(LTSDKUtils.getJsonString(jo2, "pushServerUrl"));
					setIdentityAuthUrl(LTSDKUtils.getJsonString(jo2, "identityAuthUrl"));

					// Inside limit, isLimit is required. Only the value "1" sets tipExitGame, and
					// nothing here sets it back to false.
					if (jo.has("limit")) {
						JSONObject jo3 = jo.getJSONObject("limit");
						String isLimit = jo3.getString("isLimit");
						if (isLimit.equals("1")) {
							setTipExitGame(true);
							setTipExitGameText(LTSDKUtils.getJsonString(jo3, "limitDesc"));
						}
					}

					// The content key is read whether or not switch is present; the switch value
					// goes through parseInt.
					if (jo.has("notice")) {
						JSONObject jo5 = jo.getJSONObject("notice");
						if(jo5.has("switch")){
							setNoticeSwitch(Integer.parseInt(jo5.getString("switch")));
						}
						setNoticeContent(LTSDKUtils.getJsonString(jo5, "content"));
					}

					// Each sub-key is optional, and present values go through parseInt like the
					// other int switches.
					if (jo.has("activateCode")) {
						JSONObject jo6 = jo.getJSONObject("activateCode");
						if (jo6.has("switch")) {
							setActivateCodeSwitch(Integer.parseInt(jo6.getString("switch")));
						}
						if (jo6.has("openActivateWin")) {
							Logs.i("LTBaseSDKLog"," praseToBaseInfo openActivateWin = " );
							setOpenActivateWin(Integer.parseInt(jo6.getString("openActivateWin")));
						}
					}
					//防沉迷
					if(jo.has("security")){
						// identityAuth and payIdentityAuth each stay 0 unless their key is present
						// in security.
						JSONObject security = jo.getJSONObject("security");
						if(security.has("identityAuth")){
							setIdentityAuth(Integer.parseInt(security.getString("identityAuth")));
						}
						if(security.has("payIdentityAuth")){
							setPayIdentityAuth(Integer.parseInt(security.getString("payIdentityAuth")));
						}
					}

					// Set only when the key exists, so an earlier value is kept otherwise.
					if (jo2.has("gscFrontUrl")){
						setGscFrontUrl(jo2.getString("gscFrontUrl"));
					}

					if(jo2.has("forceBindUIShowSwitch")){
						setPayUpgradeSwitch(jo2.getString("forceBindUIShowSwitch"));
					}

					if(jo2.has("sandBoxSwitch")){
						setSandBoxSwitch(jo2.getString("sandBoxSwitch"));
					}

					if (jo2.has("forceTouristBindSwitch")) {
						setForceTouristBindSwitch(jo2.getString("forceTouristBindSwitch"));
					}

					// Defaults to the empty string, so a missing sdkPageUrl leaves every route
					// below as a bare path such as "/login/login_first".
					String sdkPageUrl = "";
					if (jo2.has("sdkPageUrl")) {
						sdkPageUrl = jo2.getString("sdkPageUrl");
					}

					// Routes are appended with no separator handling, so a base that ends in "/"
					// produces a double slash, for example "X/" gives "X//login/login_first".
					setAccountLoginUrl(sdkPageUrl + "/login/login_first");
					setAccountSwittchLoginUrl(sdkPageUrl + "/login/login_switch");
					setAccountUpgradeUrl(sdkPageUrl + "/login/upgrade_tip");
					setAccountBindUrl(sdkPageUrl + "/login/login_bindphone");
					setAccountPromptUrl(sdkPageUrl + "/login/login_prompt");
					setPcenterIndexUrl(sdkPageUrl + "/pcenter/index");
					setAccountMenuUrl(sdkPageUrl + "/ucenter/menu");
					setAccountIndex(sdkPageUrl + "/ucenter/menu");
					setAccountQuestionUrl(sdkPageUrl + "/question/question_index");
					// Replaces the identityAuthUrl taken from initInfo a few steps earlier.
					setIdentityAuthUrl(sdkPageUrl + "/login/identity_authentication");
					setPayUpgradeUrl(sdkPageUrl + "/pcenter/upgrade");

					setCdkPromptUrl(sdkPageUrl + "/login/prompt_cdkey");
					setExperienceOverUrl(sdkPageUrl + "/ucenter/experience_over");
					setUcenterPrivacy(sdkPageUrl + "/ucenter/privacy");
					// Falls back to "2" so that userVersion is never left unset after a successful
					// parse.
					if (jo2.has("userVersion")) {
						setUserVersion(jo2.getString("userVersion"));
					} else {
						setUserVersion("2");
					}

					// gameInfo is read from the top-level object, not from data; when it is
					// absent, a fixed string is stored in its place.
					if (obj.has("gameInfo")) {
						setAnalysisAppinfoRes(obj.getString("gameInfo"));
					} else {
						setAnalysisAppinfoRes("C77F3080820ED95B136FCE2DFE7EF088CCD80ECC2730B0A4F84FFA720E36184914F76CBD64338BA38AC5BF60840888CE8E19CAF00F132D43");
					}
					// The cdn object is saved to preferences right away. This relies on
					// LTBaseDataCollector already holding its activity when the parse runs.
					if (jo.has("cdn")) {
						setCdnPathList(jo.getJSONObject("cdn").toString());
						LTSDKSPUtil.put(LTBaseDataCollector.getInstance().getmActivity(),
								"sp_cdnPathlList_Key", getCdnPathList());
					}
					// switch and version are each optional and keep "0" when missing.
					if (jo.has("agreement")) {
						JSONObject jo7 = jo.getJSONObject("agreement");
						if (jo7.has("switch")) {
							setAgreementSwitch(jo7.getString("switch"));
						}
						if (jo7.has("version")) {
							setAgreementVersion(jo7.getString("version"));
						}
					}

					// The ip key sits directly under data, not under initInfo.
					if (jo.has("ip")) {
						setInitIP(jo.getString("ip"));
					}
					return true;
				}
				// Reached when status is anything other than "1". It logs status and errorCode,
				// then falls through to return false.
				Logs.i("LTBaseSDKLog","praseToBaseInfo is status = " + status +  " errorCode = " +  errorCode);
			} catch (JSONException e) {
				// Fields set before the failing read keep their new values; nothing is rolled
				// back.
				e.printStackTrace();
				Logs.i("LTBaseSDKLog","praseToBaseInfo is error, e == " + e);
			}
		}
		return false;
	}

	/**
	 * Fills the statistics address and the page addresses with fixed values, appending the same
	 * routes used by praseToBaseInfo to one fixed base. Here accountIndex uses "/ucenter/index"
	 * instead of "/ucenter/menu", and experienceOverUrl is not set.
	 */
	private void setlocation_url() {

		String spId = LTBaseDataCollector.getInstance().getLocalInitData().getServiceId()
				+ LTBaseDataCollector.getInstance().getLocalInitData().getChannelId()
				+ LTBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()
				+ LTBaseDataCollector.getInstance().getLocalInitData().getLocaleId();

		setStatisticsUrl("https://bilog.vendor.example/logreceiver/receiver");

		setAccountLoginUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/login/login_first");
		setAccountSwittchLoginUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/login/login_switch");
		setAccountUpgradeUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/login/upgrade_tip");
		setAccountBindUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/login/login_bindphone");
		setAccountPromptUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/login/login_prompt");
		setPcenterIndexUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/pcenter/index");
		setAccountMenuUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/ucenter/menu");
		setAccountIndex("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/ucenter/index");
		setAccountQuestionUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/question/question_index");
		setIdentityAuthUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/login/identity_authentication");
		setPayUpgradeUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/pcenter/upgrade");
		setCdkPromptUrl("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/login/prompt_cdkey");
		setUcenterPrivacy("http://sdkpages.vendor.example/sdk3.0/build/index.html#" + "/ucenter/privacy");
	}

	public String getExperienceOverUrl() {
		return experienceOverUrl;
	}

	public void setExperienceOverUrl(String experienceOverUrl) {
		this.experienceOverUrl = experienceOverUrl;
	}

	public String getCdnPathList() {
		return cdnPathList;
	}

	public void setCdnPathList(String cdnPathList) {
		this.cdnPathList = cdnPathList;
	}

	public String getUcenterPrivacy() {
		return ucenterPrivacy;
	}

	public void setUcenterPrivacy(String ucenterPrivacy) {
		this.ucenterPrivacy = ucenterPrivacy;
	}

	public String getAgreementSwitch() {
		return agreementSwitch;
	}

	public void setAgreementSwitch(String agreementSwitch) {
		this.agreementSwitch = agreementSwitch;
	}

	public String getAgreementVersion() {
		return agreementVersion;
	}

	public void setAgreementVersion(String agreementVersion) {
		this.agreementVersion = agreementVersion;
	}

	/**
	 * Filled from data.ip on a successful parse.
	 */
	private String InitIP;

	/**
	 * Prints every field. initNetRes prints as its JSON text, and InitIP comes last.
	 */
	@Override
	public String toString() {
		return "LTInitDataInfo{" +
				"billingUrl='" + billingUrl + '\'' +
				", statisticsUrl='" + statisticsUrl + '\'' +
				", userCentreUrl='" + userCentreUrl + '\'' +
				", userCoreUrl='" + userCoreUrl + '\'' +
				", heartbeatUrl='" + heartbeatUrl + '\'' +
				", heartbeatTime='" + heartbeatTime + '\'' +
				", mobileSwitch='" + mobileSwitch + '\'' +
				", emailSwitch='" + emailSwitch + '\'' +
				", analysisAppinfoRes='" + analysisAppinfoRes + '\'' +
				", logSwitch='" + logSwitch + '\'' +
				", tipExitGame=" + tipExitGame +
				", tipExitGameText='" + tipExitGameText + '\'' +
				", adOpen=" + adOpen +
				", sessionId='" + sessionId + '\'' +
				", personalCenterUrl='" + personalCenterUrl + '\'' +
				", gscFrontUrl='" + gscFrontUrl + '\'' +
				", noticeSwitch=" + noticeSwitch +
				", noticeContent='" + noticeContent + '\'' +
				", activateCodeSwitch=" + activateCodeSwitch +
				", openActivateWin=" + openActivateWin +
				", noticeUrl='" + noticeUrl + '\'' +
				", activateTokenId='" + activateTokenId + '\'' +
				", activateCode='" + activateCode + '\'' +
				", protocolSwitch=" + protocolSwitch +
				", identityAuth=" + identityAuth +
				", payIdentityAuth=" + payIdentityAuth +
				", accountIndex='" + accountIndex + '\'' +
				", accountLoginUrl='" + accountLoginUrl + '\'' +
				", accountSwittchLoginUrl='" + accountSwittchLoginUrl + '\'' +
				", accountBindUrl='" + accountBindUrl + '\'' +
				", accountUpgradeUrl='" + accountUpgradeUrl + '\'' +
				", accountMenuUrl='" + accountMenuUrl + '\'' +
				", accountPromptUrl='" + accountPromptUrl + '\'' +
				", accountQuestionUrl='" + accountQuestionUrl + '\'' +
				", pcenterIndexUrl='" + pcenterIndexUrl + '\'' +
				", pushServerUrl='" + pushServerUrl + '\'' +
				", identityAuthUrl='" + identityAuthUrl + '\'' +
				", payUpgradeUrl='" + payUpgradeUrl + '\'' +
				", cdkPromptUrl='" + cdkPromptUrl + '\'' +
				", experienceOverUrl='" + experienceOverUrl + '\'' +
				", ucenterPrivacy='" + ucenterPrivacy + '\'' +
				", payUpgradeSwitch='" + payUpgradeSwitch + '\'' +
				", initNetRes=" + initNetRes +
				", sandBoxSwitch='" + sandBoxSwitch + '\'' +
				", forceTouristBindSwitch='" + forceTouristBindSwitch + '\'' +
				", cdnPathList='" + cdnPathList + '\'' +
				", userVersion='" + userVersion + '\'' +
				", agreementSwitch='" + agreementSwitch + '\'' +
				", agreementVersion='" + agreementVersion + '\'' +
				", InitIP = '" + InitIP + '\'' +
				'}';
	}

	public String getInitIP() {
		return InitIP;
	}

	public void setInitIP(String initIP) {
		InitIP = initIP;
	}
}
