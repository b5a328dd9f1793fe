/*
 * Tests the init path through SDKService. A successful initSdk answers OnSDKInitSuccess with
 * initCode 1, after which each capability query returns 1. If the server is stopped before
 * initSdk, the answer is OnSDKInitFail with initCode 2. The service id is read through
 * jniCallStatic, which returns the value directly instead of sending a Unity message.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;

import com.zenmelin.sdk.base.LTBaseDataCollector;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init through SDKService, the capability queries, the service id. */
@RunWith(RobolectricTestRunner.class)
public class SDKServiceInitTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void initSucceedsAndAnswersTheQueries() throws Exception {
        host.start();
        String data = host.call("initSdk", "{}", "OnSDKInitSuccess");
        assertEquals("1", new JSONObject(data).getString("initCode"));
        assertEquals("1", new JSONObject(host.call("isUserCenterEnable", "{}", "IsUserCenterEnable")).getString("isUserCenterEnable"));
        assertEquals("1", new JSONObject(host.call("isSwitchAccountEnable", "{}", "IsSwitchAccountEnable")).getString("isSwitchAccountEnable"));
        assertEquals("1", new JSONObject(host.call("isLogoutEnable", "{}", "IsLogoutEnable")).getString("isLogoutEnable"));
        assertEquals("1001", SDKService.jniCallStatic("GetServiceId", ""));
        // the filled init data is Serializable, as an intent extra needs
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(LTBaseDataCollector.getInstance().getNetInitData());
    }

    @Test
    public void initFailsWhenTheServerIsDown() throws Exception {
        host.start();
        // Stopped after start, so the activity and SDKService already exist but init finds no
        // server to reach.
        host.server.stop();
        String data = host.call("initSdk", "{}", "OnSDKInitFail");
        assertEquals("2", new JSONObject(data).getString("initCode"));
    }
}
