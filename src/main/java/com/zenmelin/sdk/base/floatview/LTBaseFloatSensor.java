/*
 * Wraps one accelerometer registration behind a singleton. registerListener replaces any earlier
 * registration and stores the callback. onSensorChanged filters readings by strength and by time.
 * unregisterListener, which LTBaseFloatManager also calls once the button is shown again or after
 * logout, releases the sensor and the callback. Registration and release are synchronized, while
 * the sensor callback reads mListener once into a local before calling it.
 */
package com.zenmelin.sdk.base.floatview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 摇一摇监听: 悬浮按钮被拖到投放区隐藏后注册, 摇动手机时回调, 由回调把按钮重新显示出来。
 * 加速度去掉重力后超过 SHAKE_THRESHOLD 记为一次摇动, 两次回调之间至少间隔 SHAKE_INTERVAL 毫秒。
 */
public class LTBaseFloatSensor implements SensorEventListener {

    /**
     * Receives one call per accepted shake, at most once per SHAKE_INTERVAL.
     */
    public interface LTBaseSensorListener {
        void callback();
    }

    /** 去掉重力后的加速度阈值, m/s² */
    private static final float SHAKE_THRESHOLD = 12f;
    /**
     * Minimum milliseconds between two accepted shakes, so several strong readings from one shake
     * fire the callback once.
     */
    private static final long SHAKE_INTERVAL = 1000;

    private static LTBaseFloatSensor instance;

    private SensorManager mSensorManager;
    private LTBaseSensorListener mListener;
    /**
     * Wall-clock time of the last accepted shake; 0 means none since the latest registration.
     */
    private long mLastShakeTime;

    private LTBaseFloatSensor() {
    }

    public static synchronized LTBaseFloatSensor getInstance() {
        if (instance == null) {
            instance = new LTBaseFloatSensor();
        }
        return instance;
    }

    /**
     * 注册摇动监听, 之前注册的监听被替换。没有加速度传感器时只记录日志, 按钮到下次登录时才会再显示。
     */
    public synchronized void registerListener(LTBaseSensorListener listener) {
        // Clearing first means a failed registration below leaves nothing from an earlier call
        // active.
        unregisterListener();
        Context context = LTBaseDataCollector.getInstance().getmActivity();
        if (context == null || listener == null) {
            Logs.i("LTBaseSDKLog", "LTBaseFloatSensor registerListener context or listener is null");
            return;
        }
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager is treated like a device without an accelerometer.
        Sensor accelerometer = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            Logs.i("LTBaseSDKLog", "LTBaseFloatSensor no accelerometer");
            mSensorManager = null;
            return;
        }
        mListener = listener;
        // Reset so the first shake after registering is never suppressed by one from an earlier
        // registration.
        mLastShakeTime = 0;
        mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        Logs.i("LTBaseSDKLog", "LTBaseFloatSensor registerListener");
    }

    /**
     * With nothing registered this only clears the fields; both fields are cleared in every case.
     */
    public synchronized void unregisterListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            Logs.i("LTBaseSDKLog", "LTBaseFloatSensor unregisterListener");
        }
        mSensorManager = null;
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Magnitude of the acceleration vector minus standard gravity, about 0 at rest. Example:
        // readings (15, 10, 5) give √350 ≈ 18.71 − 9.81 ≈ 8.90, below 12 and ignored. A magnitude
        // of about 21.81 or more passes.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (acceleration < SHAKE_THRESHOLD) {
            return;
        }
        long now = System.currentTimeMillis();
        // Readings within 1000 ms of the last accepted shake are dropped without updating the
        // time, so the interval counts from the shake that fired.
        if (now - mLastShakeTime < SHAKE_INTERVAL) {
            return;
        }
        mLastShakeTime = now;
        LTBaseSensorListener listener = mListener;
        Logs.i("LTBaseSDKLog", "LTBaseFloatSensor shake acceleration = " + acceleration);
        if (listener != null) {
            // 回调里可能调用 unregisterListener, 所以先取出监听再回调
            listener.callback();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
