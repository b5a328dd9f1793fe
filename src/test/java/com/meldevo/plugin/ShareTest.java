/*
 * Tests sharing. SendShare or ImageShare is sent with jniCall, the SDK starts the share activity
 * for a result, and facebookAnswers plays a result back into the game activity. The tests then
 * read the content ShareDialog recorded and wait for SendShareSuccess, whose shareType is 6 in
 * each success here. The answer must be delivered before awaiting the Unity message, because
 * success is reported only after the result comes back. Each test takes its message index after
 * init, so only share messages are counted.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** SendShare and ImageShare through the share manager and the Facebook channel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    private static String share(String type, String flag, String image, String url) throws Exception {
        // ShareThumbImage is always empty. The text is fixed, and the title is the value later
        // expected as the link's quote.
        return new JSONObject().put("ShareType", type).put("ShareFlag", flag).put("ShareText", "text")
            .put("ShareImagePath", image).put("ShareThumbImage", "").put("ShareURL", url)
            .put("ShareTitle", "title").toString();
    }

    /** The Facebook app, as Android hands its answer back: the started intent must be the share under 132443. */
    private ShareContent facebookAnswers(int resultCode) {
        // Takes the next pending start-for-result. It is null when no share activity was started,
        // which the assertion turns into a clear failure.
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertNotNull("the Facebook app was not started", started);
        assertEquals(ShareDialog.ACTION_SHARE, started.intent.getAction());
        assertEquals(132443, started.requestCode);
        // Delivers resultCode to the activity as the answer to the started intent, with an empty
        // result intent.
        shadowOf(host.activity).receiveResult(started.intent, resultCode, new Intent());
        List<ShareContent> shared = ShareDialog.getSharedContents();
        // The last entry in the recorded list is the content of this share.
        return shared.get(shared.size() - 1);
    }

    private String imageFile() throws Exception {
        File file = new File(host.activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 10 PNG; its width of 20 is read back later to show that this file is the one
            // shared.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void sendShareLinkToFacebookSucceeds() throws Exception {
        host.start().init();
        // Counts every message with a FuncName so far; await starts from this index, so earlier
        // init messages are ignored.
        int seen = host.funcs(0).size();
        host.sdk.jniCall("SendShare", share("6", "link", "", "https://game.example/event"));
        ShareLinkContent link = (ShareLinkContent) facebookAnswers(Activity.RESULT_OK);
        assertEquals("https://game.example/event", link.getContentUrl().toString());
        // The share's title is carried as the link's quote.
        assertEquals("title", link.getQuote());
        assertEquals(6, new JSONObject(host.await("SendShareSuccess", seen)).getInt("shareType"));
    }

    @Test
    public void imageShareSharesTheNamedFile() throws Exception {
        host.start().init();
        int seen = host.funcs(0).size();
        host.sdk.jniCall("ImageShare", new JSONObject().put("ShareImagePath", imageFile()).toString());
        SharePhotoContent photo = (SharePhotoContent) facebookAnswers(Activity.RESULT_OK);
        // The width matches the 20-pixel bitmap written by imageFile.
        assertEquals(20, photo.getPhotos().get(0).getBitmap().getWidth());
        assertEquals(6, new JSONObject(host.await("SendShareSuccess", seen)).getInt("shareType"));
    }

    /** Type 0 goes through LTBaseManage's chooser: Facebook is the only channel, so it shares at once. */
    @Test
    public void typeZeroAndTextImageGoStraightToFacebook() throws Exception {
        host.start().init();
        int seen = host.funcs(0).size();
        host.sdk.jniCall("SendShare", share("0", "textimage", imageFile(), ""));
        assertTrue(facebookAnswers(Activity.RESULT_OK) instanceof SharePhotoContent);
        assertEquals(6, new JSONObject(host.await("SendShareSuccess", seen)).getInt("shareType"));
    }

    @Test
    public void cancelAndEmptyRequiredFieldSendNothing() throws Exception {
        host.start().init();
        int seen = host.funcs(0).size();
        int before = ShareDialog.getSharedContents().size();
        // A link share with no URL.
        host.sdk.jniCall("SendShare", share("6", "link", "", ""));
        // A textimage share with no image path.
        host.sdk.jniCall("SendShare", share("6", "textimage", "", "https://game.example"));
        host.sdk.jniCall("SendShare", share("0", "text", "", "")); // the chooser offers Facebook no text
        host.settle(300);
        // None of the three calls started an activity or added shared content.
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        assertEquals(before, ShareDialog.getSharedContents().size());

        host.sdk.jniCall("SendShare", share("6", "link", "", "https://game.example/event"));
        // This share is started, but the answer is a cancel.
        facebookAnswers(Activity.RESULT_CANCELED);
        host.settle(300);
        // No SendShareSuccess was sent for the cancel or for the three incomplete calls before it.
        assertFalse(host.funcs(seen).contains("SendShareSuccess"));
    }
}
