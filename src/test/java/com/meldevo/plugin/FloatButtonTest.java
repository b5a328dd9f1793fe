/*
 * Exercises the float drag button through its touch handler: dragging, snapping to an edge, saving
 * the position, collapsing to an edge icon, opening the menu page and hiding until the device is
 * shaken. A shadow accelerometer is registered before the host starts so a sensor listener can
 * attach, and the button is found among the windows added to the window manager after login. touch
 * builds each event at a screen point and shifts its local location into the button. All steps
 * share one button and the float manager's static params, so they run as one test in order.
 */
package com.meldevo.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenmelin.sdk.base.floatview.LTBaseFloatClose;
import com.zenmelin.sdk.base.floatview.LTBaseFloatLauncher;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.jswebview.LTJsWebviewBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

/** The float window's drag button (LTBaseFloatManager, -Close, -Launcher, -Sensor). One test: a singleton. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {
    private final SdkHost host = new SdkHost();
    private LTBaseFloatClose button;

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns the first added window of the given class, or null when none is on screen; the
     * asserts use null to mean hidden.
     */
    private static <T extends View> T window(Class<T> type) {
        for (View w : FloatWindowTest.windows()) {
            if (type.isInstance(w)) return type.cast(w);
        }
        return null;
    }

    /** One touch at the raw screen point (x, y), held 10 px inside the button. */
    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        // The offset is (10 - x, 10 - y), so for the first touch at (10, 110) the local point
        // becomes (10, 10).
        e.offsetLocation(10 - x, 10 - y);
        button.onTouchEvent(e);
        // Runs posted main-thread work after each event so the asserts see the moved window.
        SdkHost.idle();
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private int icon() {
        // Reads which drawable resource the first child image was created from, to tell the
        // collapsed and expanded icons apart.
        return shadowOf(((ImageView) button.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dragsSnapsCollapsesOpensMenuAndHidesUntilShaken() throws Exception {
        SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        host.start().init();
        // No button window exists before login.
        assertNull(window(LTBaseFloatClose.class));
        host.call("doLogin", "{}", "OnLoginSuccess");
        host.settle(100);
        button = window(LTBaseFloatClose.class);
        int width = host.activity.getResources().getDisplayMetrics().widthPixels;
        int height = host.activity.getResources().getDisplayMetrics().heightPixels;

        // dragged to the right half: follows the finger with the launcher shown, snaps right, saved
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        touch(MotionEvent.ACTION_MOVE, width - 60, 200);
        // The finger is at width - 60 and the grip is 10 px inside the button, so the window's x
        // is width - 70.
        assertEquals(width - 70, LTBaseFloatManager.mParams.x);
        assertNotNull(window(LTBaseFloatLauncher.class));
        touch(MotionEvent.ACTION_UP, width - 60, 200);
        assertNull(window(LTBaseFloatLauncher.class));
        SharedPreferences saved = host.activity.getSharedPreferences("ltbase_floatwin", Context.MODE_PRIVATE);
        assertTrue(saved.getBoolean("float_flag", false));
        // The saved x is the screen width, so the snap goes to the right edge; y is 200 - 10 =
        // 190.
        assertEquals(width, saved.getInt("float_x", -1));
        assertEquals(190, saved.getInt("float_y", -1));
        host.settle(300);
        // After 300 ms the window has moved past the width, tucked against the right edge.
        assertTrue(LTBaseFloatManager.mParams.x > width);

        // collapses to the right-edge icon after 3 s + 2 s; a tap expands it, the next opens the menu
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(R.drawable.ltbase_float_on_rigth, icon());
        // A tap at width - 5 reaches the collapsed button at the right edge.
        tap(width - 5, 200);
        assertEquals(R.drawable.ltbase_float_on, icon());
        // The first tap only expands the button; no page has opened yet.
        assertNull(NoticeTest.page());
        tap(width - 5, 200);
        LTJsWebviewBase menu = NoticeTest.page();
        assertEquals(host.server.baseUrl() + "/pages/index.html#/ucenter/menu", AccountPages.url(menu));
        menu.dismiss();

        // dropped on the launcher (bottom middle): asks; confirm hides it until a shake
        touch(MotionEvent.ACTION_DOWN, width - 5, 200);
        touch(MotionEvent.ACTION_MOVE, width / 2, height - 60);
        // Lets 100 ms of posted work from the move run before the release.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP, width / 2, height - 60);
        // Confirms the prompt by the text of its confirm string resource.
        NoticeTest.click(host.activity.getString(R.string.ltbase_float_la_confirm));
        host.settle(100);
        assertNull(window(LTBaseFloatClose.class));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(new float[] {0f, 30f, 0f}).build());
        host.settle(100);
        assertNotNull(window(LTBaseFloatClose.class));
        // After the shake no sensor listener is left registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
