/*
 * Owns one LTBaseFloatClose and the WindowManager that shows it, plus the static mParams that the
 * manager and the button both change. Every public method does its view work through runOnMain, so
 * calls from other threads are queued on the main looper. init must have created the button before
 * show can add it. gone only removes the view, while reset also drops the instance and afterwards
 * checks the login state to set mIscolse and stop shake detection.
 */
package com.zenmelin.sdk.base.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 悬浮按钮管理
 * 登录成功后 init() + show() 把可拖动的悬浮按钮(LTBaseFloatClose)加到游戏 Activity 的窗口上
 * (按配置排布的悬浮窗 LTBaseFloatView 由 LTBaseSDK 在初始化完成时显示)。
 * 拖到底部投放区确认隐藏时 gone() + reset(), 摇一摇(LTBaseFloatSensor)再 init() + show()。
 * 登出时 reset(), 之后 mIscolse 为 true, 摇一摇不再把按钮带回来, 直到下次登录 init()。
 */
public class LTBaseFloatManager {

    private static LTBaseFloatManager instance;

    /** 悬浮按钮窗口参数, LTBaseFloatClose 拖动和贴边时直接改 x / y */
    public static WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

    /** 悬浮按钮是否正在显示 */
    public boolean mCloseShown = false;
    /** 心跳返回有未读消息时为 true, 按钮换成带提示的图标 */
    public boolean mFeedBack = false;
    /** 已关闭(登出), 为 true 时摇一摇不再显示按钮 */
    public boolean mIscolse = false;

    /**
     * Null until init creates it and again after reset; show and refresh do nothing while it is
     * null.
     */
    private LTBaseFloatClose mFloatClose;
    private WindowManager mWindowManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private LTBaseFloatManager() {
    }

    public static synchronized LTBaseFloatManager getInstance() {
        if (instance == null) {
            instance = new LTBaseFloatManager();
        }
        return instance;
    }

    /**
     * Runs the task immediately when already on the main thread, otherwise posts it. Callers
     * therefore cannot assume the work is done when a public method returns.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * 创建悬浮按钮(已创建则沿用), 位置取上次贴边保存的位置或 manifest 的 ltbase_float_position。
     */
    public void init() {
        // Cleared at once on the calling thread, even if the creation below is posted or returns
        // early for lack of an Activity.
        mIscolse = false;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = LTBaseDataCollector.getInstance().getmActivity();
                if (activity == null) {
                    Logs.i("LTBaseSDKLog", "LTBaseFloatManager init activity is null");
                    return;
                }
                // An existing button is kept as is, so repeated init calls neither rebuild it nor
                // reread its saved position.
                if (mFloatClose != null) {
                    return;
                }
                mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // A 48 dp square, e.g. 144 px at density 3.
                int size = LTSDKUtils.dip2px(activity, 48);
                // 普通应用窗口: 随 Activity 的 token, 不抢焦点, 窗口外的触摸交给游戏;
                // 不加 FLAG_LAYOUT_NO_LIMITS, 贴边时 x 超出屏幕会被窗口管理器限制在屏幕内
                mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                mParams.format = PixelFormat.RGBA_8888;
                mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mParams.gravity = Gravity.LEFT | Gravity.TOP;
                mParams.width = size;
                mParams.height = size;
                // 构造时设置 mParams.x / y
                mFloatClose = new LTBaseFloatClose(activity);
                Logs.i("LTBaseSDKLog", "LTBaseFloatManager init x = " + mParams.x + " y = " + mParams.y);
            }
        });
    }

    /**
     * 显示悬浮按钮并开始收起倒计时。
     */
    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // show needs both the button and the WindowManager from init; called before init,
                // it only logs.
                if (mFloatClose == null || mWindowManager == null) {
                    Logs.i("LTBaseSDKLog", "LTBaseFloatManager show: init first");
                    return;
                }
                // Already attached: only the icon is refreshed, and the countdown is not
                // restarted.
                if (mCloseShown) {
                    mFloatClose.refresh();
                    return;
                }
                try {
                    // addView can throw, for example when the Activity's window token is no longer
                    // valid. The catch leaves mCloseShown false, so a later show can try again.
                    mWindowManager.addView(mFloatClose, mParams);
                    mCloseShown = true;
                    mFloatClose.refresh();
                    mFloatClose.startCountDownTimer();
                    // 按钮已回来, 不再需要摇一摇
                    LTBaseFloatSensor.getInstance().unregisterListener();
                    Logs.i("LTBaseSDKLog", "LTBaseFloatManager show");
                } catch (Exception e) {
                    Logs.i("LTBaseSDKLog", "LTBaseFloatManager show e = " + e);
                }
            }
        });
    }

    /**
     * 隐藏悬浮按钮(保留实例)。
     */
    public void gone() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The button instance and its position are kept, so a following show adds the same
                // view back.
                removeCloseView();
            }
        });
    }

    /**
     * 移除并丢弃悬浮按钮, 下次 init() 重新创建(重新读取保存的位置)。
     * 登出后(用户已不在登录状态)标记 mIscolse 并停止摇一摇监听。
     */
    public void reset() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeCloseView();
                mFloatClose = null;
            }
        });
        // 登出流程里 reset() 在清空用户信息之前调用, 所以放到主线程队列之后再检查登录状态
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // While still logged in, as when the button was dropped on the hide zone, mIscolse
                // stays false and shake detection is left running.
                if (!LTBaseDataCollector.getInstance().isLogin()) {
                    mIscolse = true;
                    LTBaseFloatSensor.getInstance().unregisterListener();
                    Logs.i("LTBaseSDKLog", "LTBaseFloatManager reset: logged out, float closed");
                }
            }
        });
    }

    /**
     * 按当前贴边位置和 mFeedBack 刷新按钮图标(心跳线程也会调用)。
     */
    public void refresh() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mFloatClose != null && mCloseShown) {
                    mFloatClose.refresh();
                }
            }
        });
    }

    private void removeCloseView() {
        // removeView runs only for a button currently attached. mCloseShown is cleared in every
        // case, so it cannot stay true after a failed removal.
        if (mFloatClose != null && mCloseShown && mWindowManager != null) {
            try {
                mWindowManager.removeView(mFloatClose);
            } catch (Exception e) {
                Logs.i("LTBaseSDKLog", "LTBaseFloatManager removeView e = " + e);
            }
        }
        mCloseShown = false;
    }
}
