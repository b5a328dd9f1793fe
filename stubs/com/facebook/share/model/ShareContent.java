// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent. Not the Facebook SDK.
package com.facebook.share.model;

/** Something that can be shared through the share dialog. */
public abstract class ShareContent {

    /** @return true when the content has what a share needs */
    public abstract boolean isValid();
}
