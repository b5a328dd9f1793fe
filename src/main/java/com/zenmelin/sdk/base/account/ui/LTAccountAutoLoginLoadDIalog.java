/*
 * Dialog shown during automatic login that displays the user's nickname in a highlighted tip, plus
 * a switch button whose clicks go to the callback given at construction. A style value read from
 * the app's manifest meta-data decides whether a looping loading image is shown and whether
 * touching outside closes the dialog. Back, menu and search keys are swallowed so they cannot
 * close it, and stop_Loading dismisses it.
 */
package com.zenmelin.sdk.base.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

public class LTAccountAutoLoginLoadDIalog extends Dialog implements View.OnClickListener {

    /**
     * 1 hides the loading image and keeps touch-outside cancel; any other value, including the
     * default 0, animates the image and turns that cancel off.
     */
    private int loadingStyle = 0 ;

    private Context mContext;
    private TextView tipTextView;
    private TextView mSwittchBtn;
    private onClickSwittchBtn_callback mOnClick_Callback;

    public LTAccountAutoLoginLoadDIalog(Context context, onClickSwittchBtn_callback onClickCallback) {
        super(context, LTRhelperUtil.getStyleResIDByName(context, "ltbase_LoginDialog"));
        this.mContext = context;
        this.mOnClick_Callback = onClickCallback;
        // Read from meta-data key ltbase_showloginloadingstyle with 0 as the default, then cast to
        // Integer.
        this.loadingStyle =(Integer) LTSDKUtils.getApplicationInfoMetaData(mContext, "ltbase_showloginloadingstyle",0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Dialog默认的title

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 隐藏虚拟按键和状态栏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().setAttributes(params);
        }
        setContentView(LTRhelperUtil.getLayoutResIDByName(mContext, "ltbase_account_ui_autoloading"));
        setCanceledOnTouchOutside(true);

        ImageView imgview = findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_loadingimg"));
        tipTextView = findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_account_autoloading_username"));
        mSwittchBtn = findViewById(LTRhelperUtil.getIdResIDByName(mContext, "account_ui_autoloading_swittch"));
        mSwittchBtn.setOnClickListener(this);

        // 样式1不显示加载动画
        if (loadingStyle == 1){
            imgview.setVisibility(View.GONE);
        }else {
            imgview.setVisibility(View.VISIBLE);
            Animation loadingAnimation = AnimationUtils.loadAnimation(this.mContext, LTRhelperUtil.getAnimResIDByName(mContext, "ltbase_loading_anim"));
            this.setCanceledOnTouchOutside(false);
            imgview.startAnimation(loadingAnimation);
        }
    }


    /**
     * show() runs first because onCreate, which assigns tipTextView, happens on the first show;
     * when isShowAutoLoginUi is false nothing is shown or set.
     */
    public void show(String strNickName){
        if (LTBaseDataCollector.getInstance().isShowAutoLoginUi()){
            this.show();
            // The nickname is HTML-escaped so characters such as < or & appear as text inside the
            // red font tag instead of being read as markup.
            String sAlertContent = "<font color=\"#FF605F\">" + Html.escapeHtml(strNickName) + "</font><br>";
            tipTextView.setText(Html.fromHtml(mContext.getString(
                    LTRhelperUtil.getStringResIDByName(
                            mContext,"ltbase_loginsuccess_tip"),sAlertContent)));
        }
    }

    public void stop_Loading() {
        // Exceptions from dismiss are ignored, so calling this on a dialog that cannot be
        // dismissed does nothing.
        try { this.dismiss(); } catch (Exception ex) {}
    }

    @Override
    public void onClick(View v) {
        if (v == mSwittchBtn){
            mOnClick_Callback.onClick();
        }
    }

    /**dialog的回调函数**/
    public interface onClickSwittchBtn_callback {
        void onClick();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back, menu and search are consumed on up, down and multiple actions alike by returning
        // true before super; other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
