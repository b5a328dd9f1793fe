package com.zenmelin.sdk.base.callback;

/**
 * 更新检查回调
 */
public interface UpdateCallback {
	/**
	 * @param type 更新类型：1 强制更新 2 建议更新 3 无更新/检查失败
	 */
	void Success(int type);
}
