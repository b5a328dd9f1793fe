// Stand-in for the Facebook SDK's callback manager implementation. Not the Facebook SDK: a small
// plain class for host runs.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Keeps one handler per request code; the share dialog and the login manager register here. */
public class CallbackManagerImpl implements CallbackManager {

    /** Handles the activity result of one Facebook dialog. */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> mCallbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
