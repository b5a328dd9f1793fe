/*
 * Immutable entry for the share picker holding a text resource id, an image resource id and a
 * share type, all fixed at construction.
 */
package com.zenmelin.android.channels.ShareLogin.uidialog;

public class LTBaseShareItemNode {
	private int text_id = 0;
	private int image_id = 0;
	private int shareType = 0;

	public LTBaseShareItemNode(int text_id, int image_id, int share_type) {
		this.text_id = text_id;
		this.image_id = image_id;
		this.shareType = share_type;
	}

	public int getTextId() {
		return text_id;
	}

	public int getImageId() {
		return image_id;
	}

	public int getShareType() {
		return shareType;
	}

}
