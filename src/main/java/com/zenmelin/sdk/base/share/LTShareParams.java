/*
 * Holds the content of one share request as mutable string fields, along with int codes naming
 * share targets and login providers and string flags naming the kind of content. The setters store
 * values as given, with no checks, and toString prints every field for logging.
 */
package com.zenmelin.sdk.base.share;

public class LTShareParams {
    /**
     * Has the same value, 0, as Share_Type_Unkown, so the two spellings compare equal and either
     * can be used.
     */
    @Deprecated
    public static final int     Share_Type_Unkonw		= 0;
    public static final int     Share_Type_Unkown	= 0;
    public static final int     Share_Type_QQ			= 1;
    public static final int     Share_Type_Qzone		= 2;
    public static final int     Share_Type_WeChat		= 3;
    public static final int     Share_Type_WeChatLine	= 4;
    public static final int     Share_Type_SinaWeiBo	= 5;
    public static final int     Share_Type_Facebook	= 6;
    public static final int     Share_Type_Twitter	= 7;
    public static final int     Share_Type_System   = 8;
    
    /**
     * Login codes start at 1001, well apart from the share codes 0 to 8, so the two sets of values
     * never overlap.
     */
    public static final int     Login_Type_QQ   		= 1001;
    public static final int     Login_Type_WeChat   	= 1002;
    public static final int     Login_Type_WeiBo    	= 1003;
    
    /**
     * Meant to hold one of the three Share_Flag_ values below, but setShareFlag accepts any
     * string, including null.
     */
    private String shareFlag;
    public  static final String Share_Flag_Text			= "text";
    public  static final String Share_Flag_TextImage	= "textimage";
    public  static final String Share_Flag_Link			= "link";
    
    /**
     * Every content field starts as null and stays null until its setter runs.
     */
    private String shareTaskID;
    private String shareText;
    private String shareImagepath;
    private String shareThumbImage;
    private String shareUrl;
    private String shareTitle;
    
    public String getShareText() {
        return shareText;
    }
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
    public String getShareImagepath() {
        return shareImagepath;
    }
    public void setShareImagepath(String shareImagepath) {
        this.shareImagepath = shareImagepath;
    }
    public String getShareThumbImage() {
        return shareThumbImage;
    }
    public void setShareThumbImage(String shareThumbImage) {
        this.shareThumbImage = shareThumbImage;
    }
    public String getShareUrl() {
        return shareUrl;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public String getShareTitle() {
        return shareTitle;
    }
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
    public String getShareTaskID() {
        return shareTaskID;
    }
    public void setShareTaskID(String shareTaskID) {
        this.shareTaskID = shareTaskID;
    }
    public String getShareFlag() {
        return shareFlag;
    }
    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }
    @Override
    public String toString() {
        // Null fields print as the word null, so a fresh instance shows "shareFlag = null" and
        // likewise for all seven fields.
        return " LTShareParams = {shareFlag = " + shareFlag + " ,shareTaskID = " + shareTaskID + " ,shareText = " + shareText + " ,shareImagepath = " + shareImagepath + " ,shareThumbImage = " + shareThumbImage + " ,shareUrl = " + shareUrl + " ,shareTitle = " + shareTitle + "}";
    }

}
