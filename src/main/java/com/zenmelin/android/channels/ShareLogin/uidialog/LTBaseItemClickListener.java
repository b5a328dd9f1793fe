package com.zenmelin.android.channels.ShareLogin.uidialog;

/**
 * Click hook for share dialog items. It takes no arguments.
 */
public interface LTBaseItemClickListener {
	void onclick();
}
