// Stand-in for the Facebook SDK's com.facebook.CallbackManager. Not the Facebook SDK: a small
// plain interface for host runs.
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results back to the Facebook dialogs that started them. The host activity must
 * forward its onActivityResult here.
 */
public interface CallbackManager {

    /** @return true when a dialog registered for requestCode handled the result */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
