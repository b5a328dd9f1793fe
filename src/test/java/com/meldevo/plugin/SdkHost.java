package com.meldevo.plugin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.UserCentreServer;

/**
 * Test helper: the Unity host's part. Starts the user-centre stand-in on the settings' port,
 * launches the game activity, builds SDKService on it as Unity does, and waits for the messages
 * Unity receives while the main looper and the SDK's network threads run.
 */
public final class SdkHost {
    public static final int PORT = 18080;

    public final UserCentreServer server = new UserCentreServer(PORT);
    public ActivityController<GameActivity> controller;
    public GameActivity activity;
    public SDKService sdk;

    public SdkHost start() throws Exception {
        UnityPlayer.clearMessages();
        server.start();
        return restart();
    }

    /** The game starts again: a new game activity and SDKService on it; the app's data stays. */
    public SdkHost restart() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        sdk = new SDKService(activity);
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** jniCall, then waits for the Unity message named func; returns its jsondata (may be ""). */
    public String call(String name, String json, String func) {
        int seen = UnityPlayer.getMessages().size();
        sdk.jniCall(name, json);
        return await(func, seen);
    }

    /** Initialises the SDK and fails unless Unity hears OnSDKInitSuccess. */
    public SdkHost init() {
        call("initSdk", "{}", "OnSDKInitSuccess");
        return this;
    }

    /** Waits up to 10 s for a message named func sent after the first `from` messages. */
    public String await(String func, int from) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            java.util.List<UnityPlayer.Message> all = UnityPlayer.getMessages();
            for (int i = from; i < all.size(); i++) {
                try {
                    JSONObject m = new JSONObject(all.get(i).message);
                    if (func.equals(m.getString("FuncName"))) {
                        return m.getString("jsondata");
                    }
                } catch (Exception ignored) {
                }
            }
            pause(20);
        }
        fail("Unity never received " + func + "; got " + UnityPlayer.getMessages());
        return null;
    }

    /** Names of the Unity messages after the first `from`. */
    public java.util.List<String> funcs(int from) {
        java.util.List<String> out = new java.util.ArrayList<>();
        java.util.List<UnityPlayer.Message> all = UnityPlayer.getMessages();
        for (int i = from; i < all.size(); i++) {
            try {
                out.add(new JSONObject(all.get(i).message).getString("FuncName"));
            } catch (Exception ignored) {
            }
        }
        return out;
    }

    /** Lets the main looper and background network work run for about ms milliseconds. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            pause(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
