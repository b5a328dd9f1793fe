// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog. Not the Facebook SDK: a
// small plain class for host runs.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The share dialog. show(content) records the content (getSharedContents()) and starts "the
 * Facebook app" (an intent for ACTION_SHARE, package FACEBOOK_PACKAGE) for result under the
 * request code given to registerCallback. The app's answer comes back when the host activity forwards onActivityResult to
 * the CallbackManager: RESULT_OK gives onSuccess, RESULT_CANCELED gives onCancel.
 */
public class ShareDialog implements Sharer {

    public enum Mode {
        AUTOMATIC
    }

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String ACTION_SHARE = "com.facebook.platform.SHARE";

    private static final List<ShareContent> sSharedContents = Collections.synchronizedList(new ArrayList<ShareContent>());

    private final Activity mActivity;
    private int mRequestCode;
    private FacebookCallback<Sharer.Result> mCallback;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    /** Link and photo content can be shared. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.equals(contentType) || SharePhotoContent.class.equals(contentType);
    }

    /** The content can be shown when its type is supported and it has what a share needs. */
    public boolean canShow(ShareContent content, Mode mode) {
        return content != null && canShow(content.getClass()) && content.isValid();
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback, int requestCode) {
        mRequestCode = requestCode;
        mCallback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                deliverResult(callback, resultCode, data);
            }
        });
    }

    public void show(ShareContent content) {
        if (!canShow(content, Mode.AUTOMATIC)) {
            if (mCallback != null) {
                mCallback.onError(new FacebookException("Unable to show the share dialog for this content"));
            }
            return;
        }
        sSharedContents.add(content);
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(FACEBOOK_PACKAGE);
        mActivity.startActivityForResult(intent, mRequestCode);
    }

    private static void deliverResult(FacebookCallback<Sharer.Result> callback, int resultCode, Intent data) {
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new Sharer.Result());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Unexpected result code " + resultCode));
        }
    }

    /** A copy of every content shown so far, oldest first. */
    public static List<ShareContent> getSharedContents() {
        synchronized (sSharedContents) {
            return new ArrayList<ShareContent>(sSharedContents);
        }
    }
}
