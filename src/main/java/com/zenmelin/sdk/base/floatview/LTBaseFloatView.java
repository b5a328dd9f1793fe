/*
 * Shows a floating bar of shortcut buttons (notice, account switch, logout, user center, customer
 * service, forum, agreement) in a separate window above one Activity. The constructor reads the
 * layout settings and per-button flags once from the local float-view config held by
 * LTBaseDataCollector. show() inflates the bar, wires each enabled button to an SDK action and
 * adds it to the WindowManager; removeView() takes it away again. Login state is kept in isLogin:
 * the login and logout listeners change it and re-run updateViewstate on the UI thread, so the
 * three account buttons appear only while a user is logged in. Every public entry point does
 * nothing when the config has the feature switched off.
 */
package com.zenmelin.sdk.base.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.LTAccountEntry;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;
import com.zenmelin.sdk.base.statistics.LTStatisticsConstant;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * A single shared instance is normally reached through getInstance. The LinearLayout itself is
 * never added to a window; the inflated mView is the window's content.
 */
public class LTBaseFloatView extends LinearLayout {

    private WindowManager windowManager;
    /**
     * Built once in the constructor and reused by every show() and updateWindowPosition() call, so
     * position and flags set in show() stay in force for later layout updates.
     */
    private WindowManager.LayoutParams windowManagerParams;

    /**
     * Created on the first getInstance call and never cleared, so the Activity passed first is the
     * one used for the rest of the process.
     */
    private static LTBaseFloatView instance;
    /**
     * Root of the inflated bar while it is in the window; null when nothing is attached, which is
     * how removeView knows whether there is anything to take out.
     */
    private View mView;

    private Activity mContext;

    private ImageButton mNoticeView;//-->公告消息
    private ImageButton mSwitchView;//-->账户切换
    private ImageButton mLogoutView;//-->退出账号
    private ImageButton mAccountView;//-->个人中心
    private ImageButton mCustomerView;//-->客户服务
    private ImageButton mForumView;//-->论坛
    private ImageButton mAgreementView;//-->用户协议

    /**
     * The per-button flags and the layout values below are set only in initDataView; a button is
     * wired up only when its flag equals exactly 1.
     */
    private int noticeFlag = 0;//-->公告消息 0是关闭 1是展示
    private int switchFlag = 0;//-->账户切换 0是关闭 1是展示
    private int logoutFlag = 0;//-->退出账号 0是关闭 1是展示
    private int accountFlag = 0;//-->个人中心 0是关闭 1是展示
    private int customerFlag = 0;//-->客户服务 0是关闭 1是展示
    private int forumFlag = 0;//-->论坛 0是关闭 1是展示
    private int agreementFlag =0;//-->用户协议 0是关闭 1是展示

    private int margin;//距离屏幕距离 单位 dp
    private int topSize;//距离顶部距离 单位 dp
    private int spacing;//间距 单位 dp

    private int viewLeftOrRight = 0; //0代表显示在左边 1代表显示在右边
    private int viewOrientation;//0代表横向显示，1代表竖向显示

    /**
     * True from the start of show() until removeView(); it keeps show() from adding a second
     * window and lets updateWindowPosition skip work when nothing is visible.
     */
    private boolean isShowFloat;//悬浮窗口是否显示
    private boolean isOpenFloat;//悬浮窗口功能是否开启
    private boolean isLogin = false; //全局登录状态

    /**
     * The constructor reads the config straight away, so the config must already be loaded in
     * LTBaseDataCollector when the first instance is created.
     */
    public LTBaseFloatView(Activity activity) {
        super(activity);
        mContext = activity;
        windowManagerParams = new WindowManager.LayoutParams();
        initDataView();
    }

    /**
     * Later calls return the existing instance and ignore their argument, even if it is a
     * different Activity.
     */
    public static LTBaseFloatView getInstance(Activity activity) {
        if (instance == null) {
            instance = new LTBaseFloatView(activity);
        }

        return instance;
    }


    /**
     * 初始化数据
     */
    public void initDataView() {
        // When the config turns the feature off, all flags and sizes keep their defaults of 0 and
        // isOpenFloat becomes false, which turns show, removeView and both listeners into no-ops.
        if(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().isUseFloatView()){
            isOpenFloat = true;
            Logs.i("LTBaseSDKLog", " initDataView 配置文件存在，功能开启!");
            // Each config value is parsed with LTSDKUtils.parseInt; the three sizes are in dp and
            // are converted only when the window and margins are built.
            noticeFlag = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getNotice());
            accountFlag = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getUserCenter());
            switchFlag = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getSwitchAccount());
            logoutFlag = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getLogout());
            customerFlag = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getCustomer());
            forumFlag = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getForum());
            margin = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getMargin());
            topSize = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getTopSize());
            viewLeftOrRight = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getLeftOrRight());
            viewOrientation = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getViewOrientation());
            spacing =  LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getSpacing());
            agreementFlag = LTSDKUtils.parseInt(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getAgreement());
            Logs.d("LTBaseSDKLog", "floatViewInitDataView-->"
                    + "NoticeView= " + noticeFlag
                    + " AccountView= " + accountFlag
                    + " SwitchView= " + switchFlag
                    + " LogoutView= " + logoutFlag
                    + " CustomerView= " + customerFlag
                    + " ForumView= " + forumFlag
                    + " margin= " + margin
                    + " topSize= " + topSize
                    + " viewLeftOrRight= " + viewLeftOrRight
                    + " viewOrientation=  " + viewOrientation
                    + " spacing= " + spacing
                    + " mAgreement=" + agreementFlag
            );

        }else{
            isOpenFloat = false;
            Logs.fi("LTBaseSDKLog", " initDataView 配置文件不存在，功能关闭!");
        }


    }

    /**
     * 登陆进入游戏操作
     */
    public void loginNoticeListener() {
        // When the window is not showing, updateWindowPosition does nothing, but the new isLogin
        // value is kept; show() still replaces it with the collector's login state.
        if(!isOpenFloat){return;}
        isLogin = true;
        updateWindowPosition();
    }

    /**
     * 登出游戏操作
     */
    public void logoutNoticeListener() {
        if(!isOpenFloat){return;}
        isLogin = false;
        updateWindowPosition();
    }

    /**
     * 添加悬浮按钮
     */
    public void show() {
        // Called while the bar is already up, this returns at once instead of replacing the
        // window.
        Logs.i("LTBaseSDKLog", "showshow start");

        if(!isOpenFloat){return;}
        if (isShowFloat) {
            return;
        }
        // Clears anything left from an earlier show before a new bar is built, so at most one bar
        // is attached by this instance.
        removeView();
        isShowFloat = true;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mView = createHandleView(mContext);
        // Login state is re-read from the collector here so the first render matches the real
        // session, not a flag left from earlier callbacks.
        isLogin = LTBaseDataCollector.getInstance().isLogin();
        updateViewstate();
        // The bar belongs to the Activity's window as a sub panel. The bar is not focusable, so
        // key input still reaches the game. With not-touch-modal set, touches outside the bar pass
        // to the windows behind it.
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        windowManagerParams.format = PixelFormat.TRANSPARENT;
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With RIGHT gravity the x offset counts inward from the right edge, so the same margin
        // places the bar that far in from whichever side is chosen.
        if (viewLeftOrRight == 1) {
            windowManagerParams.gravity = Gravity.RIGHT | Gravity.TOP; // 设置重力方向（默认是居中而不是左右摆放）
            Logs.d("LTBaseSDKLog", "坐标系为右上");
        } else {
            windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP; // 设置重力方向（默认是居中而不是左右摆放）
            Logs.d("LTBaseSDKLog", "坐标系为左上");
        }
        // The offsets are the configured dp values passed through dip2px; y is measured down from
        // the top because both gravities include TOP.
        windowManagerParams.x = LTSDKUtils.dip2px(mContext, margin);
        windowManagerParams.y = LTSDKUtils.dip2px(mContext, topSize);
        // Wrap-content lets the window grow and shrink as buttons switch between VISIBLE and GONE;
        // updateWindowPosition re-applies these params after such changes.
        windowManagerParams.width = LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = LayoutParams.WRAP_CONTENT;
        windowManager.addView(mView, windowManagerParams);

    }

    /**
     * 移除悬浮按钮
     */
    public void removeView() {
        // removeAllViews clears the children of this instance, not of the window; the window
        // content itself is taken out through windowManager below.
        if(!isOpenFloat){return;}
        this.removeAllViews();
        isShowFloat = false;
        // windowManager is only set by show(), and mView is only non-null after show(), so removal
        // happens only when an earlier show added the bar.
        if (mView != null) {
            Logs.d("LTBaseSDKLog", "removeWindowView");
            windowManager.removeView(mView);
            mView = null;
        }

    }

    private void updateWindowPosition() {
        Logs.i("LTBaseSDKLog", "updateWindowPosition start");
        // Runs only while the bar is attached; once show() runs it rebuilds the visibility from
        // the collector's login state anyway.
        if (windowManager != null && mView != null && isShowFloat) {
            // Views and their window may only be changed on the UI thread, and the login callbacks
            // may arrive on another thread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Visibility is recalculated first so the following layout update sizes the
                    // wrap-content window to the buttons that are now visible.
                    updateViewstate();
                    windowManager.updateViewLayout(mView, windowManagerParams);
                }
            });
        }
    }

    /**
     * 创建悬浮按钮
     */
    private View createHandleView(final Activity activity) {
        Logs.i("LTBaseSDKLog", "createHandleView start");
        View floatBar = LayoutInflater.from(mContext).inflate(
                (LTRhelperUtil.getLayoutResIDByName(mContext,
                        "ltbase_floatview_show")), null);
        // The layout's root must be a LinearLayout for this cast and for the
        // LinearLayout.LayoutParams casts below to succeed.
        LinearLayout ll=(LinearLayout)floatBar;
        if (viewOrientation == 1){
            ll.setOrientation(LinearLayout.VERTICAL);
        }
        else{
            ll.setOrientation(LinearLayout.HORIZONTAL);
        }

        if (noticeFlag == 1) {
            mNoticeView = floatBar.findViewById(LTRhelperUtil.getIdResIDByName(mContext,
                    "zenmelin_mNoticeView"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mNoticeView.getLayoutParams();
            // Spacing goes on the side facing the next button: below each button in a column, and
            // in a row on the side away from the anchored screen edge. For example, with the bar
            // anchored left in a row, each enabled button gets a right margin of spacing dp.
            if (viewOrientation == 1){
                params.bottomMargin = LTSDKUtils.dip2px(mContext, spacing);
            }
            else{
                if(viewLeftOrRight == 0){
                    params.rightMargin = LTSDKUtils.dip2px(mContext, spacing);
                }else{
                    params.leftMargin= LTSDKUtils.dip2px(mContext, spacing);
                }
            }
            // Notice, customer and forum buttons do not depend on login and are made visible here
            // once. The three account buttons start GONE and are shown by updateViewstate.
            mNoticeView.setVisibility(View.VISIBLE);
            mNoticeView.setLayoutParams(params);
            // Logs the measured size before each draw. Returning true lets the draw go ahead, and
            // the listener is never removed, so it logs on every frame.
            mNoticeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {

                    Logs.d("LTBaseSDKLog","使用ViewTreeObserver 获取宽高：width:"+mNoticeView.getMeasuredWidth()+
                            "---->height:"+mNoticeView.getMeasuredHeight());

                    return true;
                }
            });
            mNoticeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LTBaseNativeNoticeManage.getInstance().showNotice();
                    Logs.d("LTBaseSDKLog", "imageNotice onclick come in");
                }
            });

        }
        if (switchFlag == 1) {
            mSwitchView = floatBar.findViewById(LTRhelperUtil.getIdResIDByName(mContext,
                    "zenmelin_mSwitchView"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mSwitchView.getLayoutParams();
            if (viewOrientation == 1){
                params.bottomMargin = LTSDKUtils.dip2px(mContext, spacing);
            }
            else{
                if(viewLeftOrRight == 0){
                    params.rightMargin = LTSDKUtils.dip2px(mContext, spacing);
                }else{
                    params.leftMargin= LTSDKUtils.dip2px(mContext, spacing);
                }
            }
            // Starts hidden; updateViewstate shows it only while logged in and when the SDK allows
            // account switching.
            mSwitchView.setVisibility(View.GONE);
            mSwitchView.setLayoutParams(params);
            mSwitchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logs.d("LTBaseSDKLog", "mSwitchView onclick come in");
                    // The capability is checked again at click time. The statistics event for the
                    // login start is sent before the switch call starts.
                    if (LTBaseSDK.getInstance(activity).isSwitchAccountEnable()) {
                        LTStatisticsEntry.getInstance().sendSdkEventLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_LOGIN_START,
                                LTStatisticsConstant.LT_STATISTICS_KEY_SDK_LOGIN_START, null);
                        LTAccountEntry.getInstance().LTAccountSwitchAccount();
                    }
                }
            });
        }
        if (logoutFlag == 1) {
            mLogoutView = floatBar.findViewById(LTRhelperUtil.getIdResIDByName(mContext,
                    "zenmelin_mLogoutView"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLogoutView.getLayoutParams();
            if (viewOrientation == 1){
                params.bottomMargin = LTSDKUtils.dip2px(mContext, spacing);
            }
            else{
                if(viewLeftOrRight == 0){
                    params.rightMargin = LTSDKUtils.dip2px(mContext, spacing);
                }else{
                    params.leftMargin= LTSDKUtils.dip2px(mContext, spacing);
                }
            }
            mLogoutView.setVisibility(View.GONE);
            mLogoutView.setLayoutParams(params);
            mLogoutView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logs.d("LTBaseSDKLog", "mLogoutView onclick come in");
                    if (LTBaseSDK.getInstance(activity).isLogoutEnable()) {
                        // The local login flag is cleared before the SDK logout call, so the bar's
                        // state already reads as logged out while that call runs.
                        isLogin = false;
                        LTBaseSDK.getInstance(activity).LTBaseSDKLogout();
                    }
                }
            });
        }
        if (accountFlag == 1) {
            mAccountView = floatBar.findViewById(LTRhelperUtil.getIdResIDByName(mContext,
                    "zenmelin_mAccountView"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mAccountView.getLayoutParams();
            if (viewOrientation == 1){
                params.bottomMargin = LTSDKUtils.dip2px(mContext, spacing);
            }
            else{
                if(viewLeftOrRight == 0){
                    params.rightMargin = LTSDKUtils.dip2px(mContext, spacing);
                }else{
                    params.leftMargin= LTSDKUtils.dip2px(mContext, spacing);
                }
            }
            // Like the switch and logout buttons, the user center button becomes visible only
            // through updateViewstate.
            mAccountView.setVisibility(View.GONE);
            mAccountView.setLayoutParams(params);
            mAccountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logs.d("LTBaseSDKLog", "mAccountView onclick come in");
                    if (LTBaseSDK.getInstance(activity).isUserCenterEnable()) {
                        LTBaseSDK.getInstance(activity).LTBaseSDKShowUserCenter();
                    }
                }
            });
        }

        if (customerFlag == 1) {
            mCustomerView = floatBar.findViewById(LTRhelperUtil.getIdResIDByName(mContext,
                    "zenmelin_mCustomerview"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mCustomerView.getLayoutParams();
            if (viewOrientation == 1){
                params.bottomMargin = LTSDKUtils.dip2px(mContext, spacing);
            }
            else{
                if(viewLeftOrRight == 0){
                    params.rightMargin = LTSDKUtils.dip2px(mContext, spacing);
                }else{
                    params.leftMargin= LTSDKUtils.dip2px(mContext, spacing);
                }
            }
            mCustomerView.setVisibility(View.VISIBLE);
            mCustomerView.setLayoutParams(params);
            mCustomerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logs.d("LTBaseSDKLog", "mCustomerView onclick come in");
                    LTBaseSDK.getInstance(activity).LTBaseSDKFeedback();
                }
            });
        }
        if (forumFlag == 1) {
            mForumView = floatBar.findViewById(LTRhelperUtil.getIdResIDByName(mContext,
                    "zenmelin_mForumView"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mForumView.getLayoutParams();
            if (viewOrientation == 1){
                params.bottomMargin = LTSDKUtils.dip2px(mContext, spacing);
            }
            else{
                if(viewLeftOrRight == 0){
                    params.rightMargin = LTSDKUtils.dip2px(mContext, spacing);
                }else{
                    params.leftMargin= LTSDKUtils.dip2px(mContext, spacing);
                }
            }
            mForumView.setVisibility(View.VISIBLE);
            mForumView.setLayoutParams(params);
            // Clicking the forum button only writes a log line; no other action is attached.
            mForumView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logs.d("LTBaseSDKLog", "mForumView onclick come in");
                }
            });
        }
        if (agreementFlag == 1) {
            mAgreementView = floatBar.findViewById(LTRhelperUtil.getIdResIDByName(mContext,
                    "zenmelin_mAgreement"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mAgreementView.getLayoutParams();
            if (viewOrientation == 1){
                params.bottomMargin = LTSDKUtils.dip2px(mContext, spacing);
            }
            else{
                if(viewLeftOrRight == 0){
                    params.rightMargin = LTSDKUtils.dip2px(mContext, spacing);
                }else{
                    params.leftMargin= LTSDKUtils.dip2px(mContext, spacing);
                }
            }
            // The agreement button is shown only when the server init data has its agreement
            // switch set to "1"; otherwise it keeps the visibility given in the layout file.
            if(LTBaseDataCollector.getInstance().getNetInitData().getAgreementSwitch().equals("1")) {
                mAgreementView.setVisibility(View.VISIBLE);
            }
            mAgreementView.setLayoutParams(params);
            mAgreementView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logs.i("LTBaseSDKLog", "mAgreementView onclick come in");
                    LTBaseSDK.getInstance(activity).LTBaseOpenAgreement();
                }
            });
        }

        return floatBar;
    }

    /**
     * Re-evaluates the agreement button from the config flag and the current server switch. It
     * hides the button whenever either is off. The null checks cover calls made before a bar with
     * that button has been built.
     */
    public void updateViewAgreement(){
        if(agreementFlag == 1 && LTBaseDataCollector.getInstance().getNetInitData().getAgreementSwitch().equals("1")) {
            if(mAgreementView != null) mAgreementView.setVisibility(View.VISIBLE);
        }else{
            if(mAgreementView != null) mAgreementView.setVisibility(View.GONE);
        }
    }
    /**
     * Called only after createHandleView has built the bar. Each account button is visible only
     * when three things hold: its config flag is 1, the SDK reports that feature enabled, and
     * isLogin is true. The SDK is reached through the Activity stored in the collector, not
     * through mContext.
     */
    private void updateViewstate() {
        Logs.i("LTBaseSDKLog", "updateViewstateupdateViewstate start");
        // When the flag is 1 this branch uses mSwitchView without a null check, relying on
        // createHandleView having looked it up under the same flag.
        if (switchFlag == 1 && LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).isSwitchAccountEnable()) {
            if (isLogin) {
                mSwitchView.setVisibility(View.VISIBLE);
            } else {
                mSwitchView.setVisibility(View.GONE);
            }
        } else {
            // When the flag is 0 the field may never have been set, hence the null check before
            // hiding.
            if(mSwitchView != null) mSwitchView.setVisibility(View.GONE);
        }
        if (logoutFlag == 1 && LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).isLogoutEnable()) {
            if (isLogin) {
                mLogoutView.setVisibility(View.VISIBLE);
            } else {
                mLogoutView.setVisibility(View.GONE);
            }
        } else {
            if(mLogoutView != null) mLogoutView.setVisibility(View.GONE);
        }
        // For example, with accountFlag 1 and the user center enabled, the button shows after
        // loginNoticeListener and is hidden again after logoutNoticeListener.
        if (accountFlag == 1 && LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).isUserCenterEnable()) {
            if (isLogin) {
                mAccountView.setVisibility(View.VISIBLE);
            } else {
                mAccountView.setVisibility(View.GONE);
            }
        } else {
            if(mAccountView != null)  mAccountView.setVisibility(View.GONE);
        }
    }
}
