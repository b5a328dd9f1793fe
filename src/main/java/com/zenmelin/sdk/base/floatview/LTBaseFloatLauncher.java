/*
 * Builds a vertical layout whose only child is the drop-zone image, sized from display metrics
 * once at construction. The image sits on a rounded background drawable that updateLauncherStatus
 * recolours and scales as the dragged button enters or leaves the zone. LTBaseFloatClose reads the
 * public height and launcherImg fields to test whether the button is over the zone.
 */
package com.zenmelin.sdk.base.floatview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * 拖动悬浮按钮时出现在屏幕底部的"隐藏"投放区。
 * LTBaseFloatClose 把它加成一个全屏窗口(底部对齐), 投放区 launcherImg 在底部居中,
 * 宽为屏幕的一半, 高为 height。按钮拖进投放区时 updateLauncherStatus(true) 高亮。
 */
public class LTBaseFloatLauncher extends LinearLayout {

    /** 投放区高度, 像素 (LTBaseFloatClose.isReadyToLaunch 用它判断按钮是否到了底部) */
    public int height;
    /** 投放区图片, 它在屏幕上的横向范围决定按钮是否落在投放区内 */
    public ImageView launcherImg;

    /**
     * ARGB colours: translucent black at rest and a more opaque red while the button is over the
     * zone.
     */
    private static final int COLOR_NORMAL = 0x66000000;
    private static final int COLOR_READY = 0xCCE53935;

    private GradientDrawable mBackground;
    /**
     * Last state passed to updateLauncherStatus. It starts false, matching the COLOR_NORMAL set in
     * the constructor.
     */
    private boolean mIsReady;

    public LTBaseFloatLauncher(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // 80 dp converted to pixels and rounded to nearest: at density 2.75 that is 80 × 2.75 +
        // 0.5 = 220.5, stored as 220.
        height = (int) (80 * metrics.density + 0.5f);
        // Half the display width, e.g. 540 px on a 1080 px wide screen. It is fixed at
        // construction, so a later rotation does not resize the zone.
        int width = metrics.widthPixels / 2;

        mBackground = new GradientDrawable();
        mBackground.setShape(GradientDrawable.RECTANGLE);
        mBackground.setCornerRadius(16 * metrics.density);
        mBackground.setColor(COLOR_NORMAL);

        launcherImg = new ImageView(context);
        launcherImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        launcherImg.setImageResource(LTRhelperUtil.getDrawableResIDByName(context, "ltbase_float_on"));
        // The same drawable is kept in mBackground, so updateLauncherStatus can recolour it
        // without building a new background.
        launcherImg.setBackground(mBackground);
        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(launcherImg, lp);
        Logs.i("LTBaseSDKLog", "LTBaseFloatLauncher create width = " + width + " height = " + height);
    }

    /**
     * @param isReady true: 按钮在投放区内, 松手会询问是否隐藏
     */
    public void updateLauncherStatus(boolean isReady) {
        // Calls with an unchanged state return without recolouring or redrawing.
        if (mIsReady == isReady) {
            return;
        }
        mIsReady = isReady;
        mBackground.setColor(isReady ? COLOR_READY : COLOR_NORMAL);
        // The image grows to 110% while ready and returns to normal size otherwise.
        launcherImg.setScaleX(isReady ? 1.1f : 1f);
        launcherImg.setScaleY(isReady ? 1.1f : 1f);
        launcherImg.invalidate();
    }
}
