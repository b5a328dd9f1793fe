/*
 * Tests local notifications set, deleted and cleared through jniCall, checked in Robolectric's
 * shadow alarm and notification managers. set builds the SetLocalNotification JSON from a key,
 * title, message and delay in seconds. The main test follows one notification from its alarm to
 * the posted notification and its tap, which starts GameActivity and sends a waked broadcast, then
 * shows that two notifications keep distinct tap ids. The other tests cover a missing KEY and
 * clearing alarms after the SDK singleton is reset and the host restarted.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.android.channels.Push.Receiver.LTPushBaseWakedResultReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Local notifications set / delete / clear through SDKService, the alarm, the tap. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private final SdkHost host = new SdkHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private SDKService sdk;

    @Before
    public void setUp() throws Exception {
        // Only start, no init: the notification calls here run on an uninitialised host.
        sdk = host.start().sdk;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void set(String key, String title, String msg, int seconds) {
        // Values are put in without escaping, so the ones used here contain no quotes or
        // backslashes.
        sdk.jniCall("SetLocalNotification", "{\"KEY\":\"" + key + "\",\"TITLE\":\"" + title
            + "\",\"MESSAGE\":\"" + msg + "\",\"TIMEINTERVAL\":" + seconds + "}");
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void setDeleteFireTapAndClear() throws Exception {
        // Taken before scheduling so the trigger time can be bounded from both sides.
        long before = System.currentTimeMillis();
        set("daily", "Energy", "Your energy is full", 60);
        set("weekly", "Boss", "The boss is back", 120);
        // One alarm per key.
        assertEquals(2, alarms().getScheduledAlarms().size());

        sdk.jniCall("DeleteLocalNotificationWithKey", "{\"KEY\":\"daily\"}");
        List<ScheduledAlarm> left = new ArrayList<>(alarms().getScheduledAlarms());
        assertEquals(1, left.size());
        ScheduledAlarm alarm = left.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The weekly alarm asked for 120 s, so its trigger lies between before + 120000 ms and now
        // + 120000 ms.
        assertTrue(alarm.triggerAtTime >= before + 120000 && alarm.triggerAtTime <= System.currentTimeMillis() + 120000);
        assertEquals("ltbase.pushserver.notice.com.meldevo.plugin", shadowOf(alarm.operation).getSavedIntent().getAction());

        // fire what is due, as the system does when the time comes
        alarms().fireAlarm(alarm);
        SdkHost.idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Boss", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The boss is back", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ltbase_push_google", n.getChannelId());

        // the tap: the click receiver starts the game and sends the waked broadcast
        n.contentIntent.send();
        SdkHost.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        Intent waked = null;
        // Keeps the last broadcast with the waked action; if none was sent, waked stays null and
        // the next line fails.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.longtupush.android.intent.WakedReceiver".equals(i.getAction())) waked = i;
        }
        assertTrue(waked.hasCategory("com.meldevo.plugin"));
        // The first receiver registered for that broadcast is the SDK's waked receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(waked).get(0) instanceof LTPushBaseWakedResultReceiver);
        assertTrue(ShadowLog.getLogsForTag("LTPush").toString().contains("LTPushBaseWakedResultReceiver onReceive"));

        // a second one shown: each keeps its own tap, the older one still reports its own id
        set("monthly", "Gift", "A gift waits", 30);
        // Fires from a copy of the list so firing cannot change the collection being looped over.
        for (ScheduledAlarm a : new ArrayList<>(alarms().getScheduledAlarms())) alarms().fireAlarm(a);
        SdkHost.idle();
        posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        // The tap intents carry different ltbaseNotifiCationID extras, read as -1 when absent.
        assertNotEquals(tapId(posted.get(0)), tapId(posted.get(1)));
        sdk.jniCall("ClearAllLocalNotification", "");
        // Clearing leaves no alarm scheduled.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    private static long tapId(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getLongExtra("ltbaseNotifiCationID", -1);
    }

    @Test
    public void missingKeySchedulesAndRemovesNothing() {
        // With no KEY nothing is scheduled.
        sdk.jniCall("SetLocalNotification", "{\"TITLE\":\"t\",\"MESSAGE\":\"m\",\"TIMEINTERVAL\":5}");
        assertEquals(0, alarms().getScheduledAlarms().size());
        set("daily", "t", "m", 5);
        // A delete with no KEY leaves the daily alarm in place.
        sdk.jniCall("DeleteLocalNotificationWithKey", "{}");
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void clearAllKnowsTheAlarmsAfterARestart() throws Exception {
        set("daily", "t", "m", 60);
        set("weekly", "t", "m", 120);
        // a restart: the SDK singleton is gone, a new game activity and SDKService are built
        Field instance = LTBaseSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        sdk = host.restart().sdk;
        sdk.jniCall("ClearAllLocalNotification", "");
        // Clearing from the new instance still removes both alarms set before, so what it needs to
        // find them outlives the singleton.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
