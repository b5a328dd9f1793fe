/*
 * Holds string constants for statistics events, each event as a pair of a KEY text name and an ID
 * written as a numeric string. The Chinese section comments group the pairs: flow events are
 * numbered in the 3000s, custom events in the 4000s and 5000s, and a few debug and custom-point
 * pairs come at the end. Every member is a static final String with a literal value, so Java
 * inlines it into each class that uses it, and changing a value means recompiling those classes
 * too.
 */
package com.zenmelin.sdk.base.statistics;

public class LTStatisticsConstant {

	/**
	 * Log tag text, distinct from the LTBaseSDKLog tag that LTUserSQLiteOpenHelper passes to
	 * Logs.i.
	 */
	public static final String LTLogTag = "LTStatisticsLog";

	// SDK接入规范
	public static final String LT_STATISTICS_KEY_SDK_LAUCH = "lauch"; // 运行SDK
	/**
	 * IDs are Strings, not ints, so they compare with equals and sort as text, where "15" comes
	 * before "3". No key value and no ID value repeats within this class.
	 */
	public static final String LT_STATISTICS_ID_SDK_LAUCH = "0"; // 运行SDK
	public static final String LT_STATISTICS_KEY_SDK_HEARTBAST = "heartbeat"; // 游戏心跳包
	public static final String LT_STATISTICS_ID_SDK_HEARTBAST = "1"; // 游戏心跳包
	
	public static final String LT_STATISTICS_KEY_SDK_ACCOUNTREGISTER = "account-register"; // 账号注册
	public static final String LT_STATISTICS_ID_SDK_ACCOUNTREGISTER = "2"; // 账号注册
	public static final String LT_STATISTICS_KEY_SDK_ACCOUNTLOGIN = "account-login"; // 账号登录
	public static final String LT_STATISTICS_ID_SDK_ACCOUNTLOGIN = "3"; // 账号登录
	public static final String LT_STATISTICS_KEY_SDK_ACCOUNTLOGOUT = "account-logout"; // 账号登出
	public static final String LT_STATISTICS_ID_SDK_ACCOUNTLOGOUT = "4"; // 账号登出
	
	public static final String LT_STATISTICS_KEY_SDK_ROLE_REGISTER = "role-register"; // 角色注册
	public static final String LT_STATISTICS_ID_SDK_ROLE_REGISTER = "6"; // 角色注册
	public static final String LT_STATISTICS_KEY_SDK_ROLE_LOGIN = "role-login"; // 角色登录
	public static final String LT_STATISTICS_ID_SDK_ROLE_LOGIN = "7"; // 角色登录

	public static final String LT_STATISTICS_KEY_SDK_LOGINFAIL = "account-logon-fail"; // 账号登录失败
	/**
	 * This pair and the USERLOGIN_FAIL pair below share a Chinese label but have different keys
	 * and IDs (15 and 31), so they are two separate events.
	 */
	public static final String LT_STATISTICS_ID_SDK_LOGINFAIL = "15"; // 账号登录失败
	
	public static final String LT_STATISTICS_KEY_SDK_USERLOGIN_FAIL = "sdkclient_USERLOGIN_FAIL"; // 账号登录失败
	public static final String LT_STATISTICS_ID_SDK_USERLOGIN_FAIL = "31"; // 账号登录失败
	
	public static final String LT_STATISTICS_KEY_SDK_USERLOGIN_COMPLETE = "sdkclient_USERLOGIN_COMPLETE"; // 账号登录完成
	public static final String LT_STATISTICS_ID_SDK_USERLOGIN_COMPLETE = "32"; // 账号登录完成

	public static final String LT_STATISTICS_KEY_SDK_CRASH_PAGE = "sdk-crash-page"; // APP崩溃页面
	public static final String LT_STATISTICS_ID_SDK_CRASH_PAGE = "11003"; // APP崩溃页面
	
	
	

	// SDK流程规范 ：3000-3999
	public static final String LT_STATISTICS_KEY_SDK_INIT_START = "sdk-init-start"; // 开始初始化
	/**
	 * The flow IDs run from 3001 to 3005 in the order the keys are listed; the section comment
	 * reserves 3000 to 3999 for this group.
	 */
	public static final String LT_STATISTICS_ID_SDK_INIT_START = "3001"; // 开始初始化
	
	public static final String LT_STATISTICS_KEY_SDK_INIT_SUCCES = "sdk-init-succes"; // 初始化成功
	public static final String LT_STATISTICS_ID_SDK_INIT_SUCCES = "3002"; // 初始化成功
	
	public static final String LT_STATISTICS_KEY_SDK_UPDATE_START = "sdk-update-start"; // 开始更新
	public static final String LT_STATISTICS_ID_SDK_UPDATE_START = "3003"; // 开始更新
	
	public static final String LT_STATISTICS_KEY_SDK_LOGIN_START = "sdk-login-start"; // 开始登录
	public static final String LT_STATISTICS_ID_SDK_LOGIN_START = "3004"; // 开始登录
	
	public static final String LT_STATISTICS_KEY_SDK_PAY_START = "sdk-pay-start"; // 开始充值
	public static final String LT_STATISTICS_ID_SDK_PAY_START = "3005"; // 开始充值
	
	
	
	
	

	// SDK定制事件规范
	public static final String LT_STATISTICS_KEY_JUVENILE_TIP = "sdkclient_JUVENILE_TIP"; // 未成年人提示
	/**
	 * Within this group the IDs do not follow listing order: the juvenile pair is 5006 and 5007,
	 * while the H5, GDPR and CDK events use 5001 to 5003.
	 */
	public static final String LT_STATISTICS_ID_JUVENILE_TIP = "5006"; // 未成年人提示

	public static final String LT_STATISTICS_KEY_JUVENILE_TIP_CLOSE = "sdkclient_JUVENILE_TIP_CLOSE"; // 未成年人提示关闭
	public static final String LT_STATISTICS_ID_JUVENILE_TIP_CLOSE = "5007"; // 未成年人提示关闭
	
	public static final String LT_STATISTICS_KEY_SDK_CALLH5URL = "sdkclient_SDK_CALLH5URL"; // 调用客户端打开H5
	public static final String LT_STATISTICS_ID_SDK_CALLH5URL = "5002"; // 调用客户端打开H5
	
	public static final String LT_STATISTICS_KEY_SDK_GLOBAL_GDPR = "sdkclient_global_GDPR"; // 全球GDPR协议
	public static final String LT_STATISTICS_ID_SDK_GLOBAL_GDPR = "5001"; // 全球GDPR协议
	
	public static final String LT_STATISTICS_KEY_SDK_CDK_START = "sdkclient_CDK_START"; // 兑换CDK
	public static final String LT_STATISTICS_ID_SDK_CDK_START = "5003"; // 兑换CDK
	
	public static final String LT_STATISTICS_KEY_SDK_GETLOGIN_NOTICE_START = "sdkclient_GETLOGIN_NOTICE_START"; // 请求登录公告
	/**
	 * The notice requests sit in the custom section but use IDs in the 4000s: 4010 for the start
	 * and 4008 for success.
	 */
	public static final String LT_STATISTICS_ID_SDK_GETLOGIN_NOTICE_START = "4010"; // 请求登录公告
	
	public static final String LT_STATISTICS_KEY_SDK_GETLOGIN_NOTICE_SUCCES = "sdkclient_GETLOGIN_NOTICE_SUCCES"; // 请求登录公告成功
	public static final String LT_STATISTICS_ID_SDK_GETLOGIN_NOTICE_SUCCES = "4008"; // 请求登录公告成功
	
	public static final String LT_STATISTICS_KEY_SDK_GETLOGIN_NOTICE_FAIL = "sdkclient_GETLOGIN_NOTICE_FAIL"; // 请求登录公告失败
	/**
	 * As strings, "40081" and "4008" are different IDs, and no numeric relation between them is
	 * used in this class.
	 */
	public static final String LT_STATISTICS_ID_SDK_GETLOGIN_NOTICE_FAIL = "40081"; // 请求登录公告失败
	
	public static final String LT_STATISTICS_KEY_LOGINLIMIT_TIP_START= "sdkclient_LOGINLIMIT_TIP_START"; // 登录屏蔽提示
	public static final String LT_STATISTICS_ID_LOGINLIMIT_TIP_START = "5010"; // 登录屏蔽提示
	
	public static final String LT_STATISTICS_KEY_LOGINLIMIT_TIP_CLOSE= "sdkclient_LOGINLIMIT_TIP_CLOSE"; // 登录屏蔽提示关闭
	public static final String LT_STATISTICS_ID_LOGINLIMIT_TIP_CLOSE = "5011"; // 登录屏蔽提示关闭
	
	public static final String LT_STATISTICS_KEY_PRIVACY_AGREEMENT_START= "sdkclient_PRIVACY_AGREEMENT_START"; // 隐私协议提示
	public static final String LT_STATISTICS_ID_PRIVACY_AGREEMENT_START = "5012"; // 隐私协议提示
	
	public static final String LT_STATISTICS_KEY_PRIVACY_AGREEMENT_CLOSE= "sdkclient_PRIVACY_AGREEMENT_CLOSE"; // 隐私协议提示关闭
	public static final String LT_STATISTICS_ID_PRIVACY_AGREEMENT_CLOSE = "5013"; // 隐私协议提示关闭
	
	public static final String LT_STATISTICS_KEY_SDK_LOGIN_NOTICE_CLOSE= "sdkclient_LOGIN_NOTICE_CLOSE"; // 关闭登录公告
	/**
	 * The notice close event, 4012, is listed among the 5000s tips rather than next to the other
	 * notice IDs above.
	 */
	public static final String LT_STATISTICS_ID_SDK_LOGIN_NOTICE_CLOSE = "4012"; // 关闭登录公告





	public static final String LT_STATISTICS_KEY_SDK_CUSTOM_POINT = "sdk-custom-point"; // 自定义打点
	/**
	 * The custom-point and custom-debug pair use 2991 and 2990, just below the 3000 flow range;
	 * sdk-debug uses 114.
	 */
	public static final String LT_STATISTICS_ID_SDK_CUSTOM_POINT = "2991"; // 自定义打点

	public static final String LT_STATISTICS_KEY_SDK_CUSTOM_DEBUG = "sdk-custom-debug"; // 自定义Debug
	public static final String LT_STATISTICS_ID_SDK_CUSTOM_DEBUG = "2990"; // 自定义Debug

	public static final String LT_STATISTICS_KEY_SDK_DEBUG = "sdk-debug"; // sdk-debug
	public static final String LT_STATISTICS_ID_SDK_DEBUG = "114"; // sdk-debug
}
