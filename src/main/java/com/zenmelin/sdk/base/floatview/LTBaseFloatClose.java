/*
 * Shows a draggable floating button in its own window. The window's layout params are the static
 * LTBaseFloatManager.mParams, which this class and the manager share. Setup takes the button image
 * out of an inflated layout and places the window at a saved position or at a corner named in the
 * app's manifest meta-data. Dragging moves the window with the finger and opens a launcher window
 * at the bottom; releasing over that launcher asks whether to hide the button. Any other release
 * saves the nearest side edge and slides the button there. Two chained timers then switch the
 * icon, first to a click image and then to a collapsed edge image.
 */
package com.zenmelin.sdk.base.floatview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.zenmelin.sdk.base.account.LTAccount;
import com.zenmelin.sdk.base.account.LTAccountHeartBeat;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * Holds exactly one child, mIBtn. Touches on the child are taken over by onInterceptTouchEvent, so
 * all gesture logic runs in this class's onTouchEvent.
 */
public class LTBaseFloatClose extends LinearLayout{

    /**
     * Finger offset inside the view at press-down. updatePostion subtracts it so the same point of
     * the button stays under the finger while dragging.
     */
    private int mXInView;
    /** ButtonView's position in ButtonWindow:Y **/
    private int mYInView;
    /** Press-down position in Screen:X */
    private int mPressDownX;
    /** Press-down position in Screen:Y */
    private int mPressDownY;
    /** window width:Screen */
    private int mScreenWidth;
    /** window height:Screen */
    private int mScreenHeight;
    /**
     * Screen height read once in initView. getIsRightBigger refreshes mScreenHeight but never this
     * field, so the launch threshold in isReadyToLaunch keeps the first height.
     */
    private int mLauncherScreenHeight;

    /**
     * Inflated only as a source for mIBtn, which is detached from it in initView.
     */
    private View mButtonView;

    /**
     * Set by getIsRightBigger. When true, the left-edge icons and FIT_START are used; otherwise
     * the right-edge icons and FIT_END.
     */
    private boolean mIsRightBigger;

    /** magnitic per distance */
    private final static int PER_MAGNETIC_DISTANCE = 10;

    private Context mContext;

    /**
     * Created in createLauncher together with each new launcher window.
     */
    public WindowManager.LayoutParams launcherParams;
    /**
     * Non-null only while the launcher window is added. Every removeView path sets it back to
     * null, and later code uses null to mean there is nothing to remove.
     */
    private LTBaseFloatLauncher mLauncher;

    private LTTip mLTBaseTip;

    /**
     * Started on every release and runs 3000 ms. When it finishes it may start mTimer2 (2000 ms),
     * so the icon collapses about 5 s after the last touch.
     */
    private CountDownTimer mTimer;
    private CountDownTimer mTimer2;
    private final static int TIME_TRANSPARENT = 3;

    private ImageView mIBtn;

    /**
     * True once MyCountDownTimer2 has shown the collapsed edge icon. A tap in this state only
     * expands the icon again instead of opening the user-center menu.
     */
    private boolean mIsTransparent;
    private boolean mIsHide;

    /**
     * Preferences file holding float_x, float_y and float_flag. ACTION_UP writes them and initView
     * reads them.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Corner code from manifest meta-data, or 0 when it cannot be read; isPading maps it to a
     * start position.
     */
    private int mFloatPosition;

    public LTBaseFloatClose(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private LTBaseFloatClose(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private WindowManager getWM(){
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    private LTAccountHeartBeat mLTAccountHeartBeat;

    /**
     * The order matters: readPosition must fill mFloatPosition before isPading runs at the end,
     * and the screen size must be known before any position is computed.
     */
    private void initView() {
    	Logs.i("LTBaseSDKLog", "winClose init");
        mButtonView = LayoutInflater.from(mContext).inflate( LTRhelperUtil.getLayoutResIDByName(mContext, "ltbase_float_layout"), null);
        mIBtn = mButtonView.findViewById( LTRhelperUtil.getIdResIDByName(mContext, "ltbase_float_out"));
        ((ViewGroup)mButtonView).removeView(mIBtn);
        
        readPosition();

        addView(mIBtn);
        /** Initial screen   height & width   */
        DisplayMetrics metrics = new DisplayMetrics();
        getWM().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mLauncherScreenHeight = metrics.heightPixels;
        mScreenHeight = metrics.heightPixels;

        LTBaseFloatManager.mParams.y = mScreenHeight/2;

        Logs.i("LTBaseSDKLog", "mScreenWidth="+mScreenWidth+"mScreenHeight="+mScreenHeight);
        mSharedPreferences = mContext.getSharedPreferences("ltbase_floatwin", Context.MODE_PRIVATE);
        int float_x = mSharedPreferences.getInt("float_x", 0);
        // If nothing is saved, y defaults to half the screen height; for example, 1920 px gives
        // 960.
        int float_y = mSharedPreferences.getInt("float_y", mScreenHeight/2);
        // float_flag is written only after a drag is released. Until then, every start uses the
        // meta-data corner instead of a saved spot.
        boolean flag = mSharedPreferences.getBoolean("float_flag", false);
        Logs.i("LTBaseSDKLog", "mScreenWidth="+mScreenWidth+"mScreenHeight="+mScreenHeight+"float_x="+float_x+"float_y="+float_y+"flag = "+flag);
        if(flag){
        	LTBaseFloatManager.mParams.x = float_x;
        	LTBaseFloatManager.mParams.y = float_y;
        }else{
        	isPading(mFloatPosition);
        }

        mIsHide = false;
    }
    
    /**
     * If the app has no meta-data, metaData is null and getInt throws; the catch then sets 0. A
     * missing key also gives 0 from Bundle.getInt, so both cases use isPading's default x=0,
     * y=100.
     */
    private void readPosition() {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(
            		mContext.getPackageName(), PackageManager.GET_META_DATA);
            
            mFloatPosition = appInfo.metaData.getInt("ltbase_float_position");
            Logs.i("LTBaseSDKLog", "mFloatPosition="+mFloatPosition);
        } catch (Exception e) {
        	mFloatPosition=0;
            e.printStackTrace();
        }
    }

    /**
     * 
     * @param position  1 左上角 2左中间，3左下角，4右上角，5右中间，6右下角，其他值 x=0, y=100
     */
    public void isPading(int position){
    	switch(position){
    	case 1:
    		LTBaseFloatManager.mParams.x = 0;
            LTBaseFloatManager.mParams.y = 0;
    		break;
    	case 2:
    		LTBaseFloatManager.mParams.x = 0;
            LTBaseFloatManager.mParams.y = mScreenHeight/2;
    		break;
    	case 3:
    		 LTBaseFloatManager.mParams.x = 0;
             LTBaseFloatManager.mParams.y = mScreenHeight;
    		break;
    	case 4:
    		 LTBaseFloatManager.mParams.x = mScreenWidth;
             LTBaseFloatManager.mParams.y = 0;
    		 break;
    	case 5:
    		 LTBaseFloatManager.mParams.x = mScreenWidth;
             LTBaseFloatManager.mParams.y = mScreenHeight/2;
    		break;
    	case 6:
    		 LTBaseFloatManager.mParams.x = mScreenWidth;
             LTBaseFloatManager.mParams.y = mScreenHeight;
    		 break;
    	default:
    		 LTBaseFloatManager.mParams.x = 0;
             LTBaseFloatManager.mParams.y = 100;
    		break;
    	}
    }
    
    /**
     * Re-reads the display metrics so a rotated screen is measured again. Example: x=200 on a
     * 1080-wide screen gives 200 < 880, so it is true and the button is treated as on the left.
     */
    private void getIsRightBigger() {
    	 DisplayMetrics metrics = new DisplayMetrics();
         getWM().getDefaultDisplay().getMetrics(metrics);
         mScreenWidth = metrics.widthPixels;
         mScreenHeight = metrics.heightPixels;
         
        /** true when the space on the right of the button is bigger, i.e. the button is nearer the left edge */
		mIsRightBigger = (LTBaseFloatManager.mParams.x < (mScreenWidth - LTBaseFloatManager.mParams.x));
	
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Passes this layout's bounds straight to the single child.
        mIBtn.layout(l, t, r, b);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * 创建 拖动至底部启动浮窗
     */
    public synchronized void createLauncher() {
    	// Creates the launcher only once. Later calls during the same drag do nothing while
    	// mLauncher is set. A launcher that could not be added is dropped, so the next call tries again.
    	try{
	    	if(null == mLauncher){
	            mLauncher = new LTBaseFloatLauncher(mContext);
	            launcherParams = new WindowManager.LayoutParams();
	            // Anchored at END|BOTTOM, so the launcher sits in the bottom-right corner of the
	            // screen.
	            launcherParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	            launcherParams.format = PixelFormat.RGBA_8888;
	            launcherParams.gravity = Gravity.END | Gravity.BOTTOM;
	    		getWM().addView(mLauncher, launcherParams);
	    	}
	}catch (Exception e){
	    	mLauncher = null;
	    	e.printStackTrace();
	    }
    }


    /**
     * 松开判断是否启动 浮窗控制and 退出功能
     */
    public boolean isReadyToLaunch(final float x, final float y) {
    	try{
    		if(LTBaseFloatManager.mParams.x > mLauncher.launcherImg.getX() && (LTBaseFloatManager.mParams.x+LTBaseFloatManager.mParams.width)<
    				(mLauncher.launcherImg.getX()+mLauncher.launcherImg.getWidth()) && (LTBaseFloatManager.mParams.y+ mLauncher.height +50)>= mLauncherScreenHeight){
    			return true;
    		}
    	}catch (Exception e){
    		e.printStackTrace();
    	}
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Claims down, move and up for this layout, so they go to onTouchEvent below instead of to
        // mIBtn.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	Logs.i("LTBaseSDKLog", "down");
                return true;
            case MotionEvent.ACTION_MOVE:
            	Logs.i("LTBaseSDKLog", "move");
                return true;
            case MotionEvent.ACTION_UP:
            	Logs.i("LTBaseSDKLog", "up");
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer-index bits so multi-touch actions still match these
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            		// Stops both timers so the icon cannot collapse while the finger is down.
            		if(mTimer!=null){
				        mTimer.cancel();
                    }
				    if(mTimer2!=null){
				        mTimer2.cancel();
				    }
				    mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on"));
	                /** Callback when press the button */
	                /** Current position in button window   */
	                this.mXInView = (int) event.getX();
	                this.mYInView = (int)event.getY();
	                // Set only when zero, and both are reset to zero on every release, so they
	                // keep the screen point where the gesture started.
	                if(mPressDownX==0){
	                    mPressDownX = (int)event.getRawX();
	                }
	                if(mPressDownY==0){
	                    mPressDownY = (int)event.getRawY();
	                }
	                Logs.i("LTBaseSDKLog", "当前的X轴="+mPressDownX+"当前的Y轴="+mPressDownY);
				    // Clears any launcher left over from an earlier drag before a new gesture
				    // starts.
				    if(mLauncher!=null){
                        getWM().removeView(mLauncher);
                        mLauncher = null;
                        Logs.i("LTBaseSDKLog", "mLauncher removeView!!");
                    }
	                return false;
            case MotionEvent.ACTION_MOVE:
	                Logs.i("LTBaseSDKLog", "ACTION_MOVE start auto move");
				    int pressMoveX = (int) event.getRawX();
				    int pressMoveY = (int) event.getRawY();
                    mIsHide = false;

                    // A 5 px slop box around the press point. For example, press at (500,800) and
                    // move to (503,797): the move is ignored, so small jitter neither drags the
                    // button nor opens the launcher.
                    if(pressMoveX>=(mPressDownX-5) && pressMoveX<=(mPressDownX+5) && pressMoveY>=(mPressDownY-5) && pressMoveY<=(mPressDownY+5)){
					    return true;
					}

                    /** When user moves the float button, follow the finger */
	                Logs.i("LTBaseSDKLog", "ACTION_MOVE:mPressDownX="+mPressDownX+" pressUpX="+pressMoveX+" mPressDownY="+mPressDownY+" pressUpY="+pressMoveY);
				    // The window moves first, then the launcher is created if needed, and then the
				    // launcher is told whether the moved button sits over its target.
				    updatePostion((int) event.getRawX(), (int) event.getRawY());
				    createLauncher();
				    if (mLauncher != null) {
				    	mLauncher.updateLauncherStatus(isReadyToLaunch(event.getRawX(), event.getRawY()));
    				}
		            break;
	    	case MotionEvent.ACTION_UP:
                Logs.i("LTBaseSDKLog", "MotionEvent.ACTION_UP");
                int upX = (int) event.getRawX();
                int upY = (int) event.getRawY();
                Logs.i("LTBaseSDKLog", "mPressDownX="+mPressDownX+" pressUpX="+upX+" mPressDownY="+mPressDownY+" pressUpY="+upY);

                // Restarts the collapse timers on every release, whether it was a tap or a drag.
                startCountDownTimer();

                // The same ±5 px box as in ACTION_MOVE decides a tap. Coordinates are reset to 0
                // here so the next ACTION_DOWN records fresh values.
                if(upX>=(mPressDownX-5) && upX<=(mPressDownX+5) && upY>=(mPressDownY-5) && upY<=(mPressDownY+5)){
                    mPressDownX = 0;
                    mPressDownY = 0;
                    Logs.i("LTBaseSDKLog", "点击事件");
                    if(mIsHide){
                        mIsHide=false;
                        mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on"));
                        refresh();
                    }else{
                        LTAccount.UserCenter_Menu(mContext);
                    }
                    mIsHide = false;
                    return true;
                }
                Logs.i("LTBaseSDKLog", "MotionEvent.ACTION_UP START MOVE");
                mPressDownX = 0;
                mPressDownY = 0;
                Logs.i("LTBaseSDKLog", "mScreenHeight="+mScreenHeight+" and mScreentWidth="+mScreenWidth);
				// Raw minus local x is the view's left edge on screen. Example: on a 1080-wide
				// screen, left=300 gives right=780, so the button snaps to the left edge.
				int left = (int)(event.getRawX()-event.getX());
				int right = mScreenWidth - left;
				Logs.i("LTBaseSDKLog", "left="+ left +" and right="+ right);
				// Decided before the edge slide below starts moving mParams on another thread.
				boolean readyToLaunch = mLauncher != null && isReadyToLaunch(event.getX(), event.getY());
                SharedPreferences.Editor editor = mSharedPreferences.edit();
				// The chosen edge x (0 or the screen width) and the current y are saved with
				// float_flag=true, so initView restores this spot next time. The slide runs only
				// while the manager reports mCloseShown.
				if(left < right){
                    if(LTBaseFloatManager.getInstance().mCloseShown){
                        new MagneticMoveTask(0, LTBaseFloatManager.mParams.y).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    }
                    editor.putInt("float_x", 0);
                    editor.putInt("float_y", LTBaseFloatManager.mParams.y);
                    editor.putBoolean("float_flag", true);
                    editor.apply();
				}else {
					editor.putInt("float_x", mScreenWidth);
                    editor.putInt("float_y", LTBaseFloatManager.mParams.y);
                    editor.putBoolean("float_flag", true);
                    editor.apply();
                    if(LTBaseFloatManager.getInstance().mCloseShown){
                        new MagneticMoveTask(mScreenWidth, LTBaseFloatManager.mParams.y).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    }
				}

		        // The tip dialog appears only when the button was released over the launcher
		        // target. Both of its choices remove the launcher window.
		        if (mLauncher != null) {
		            if(readyToLaunch){
                        mLTBaseTip = new LTTip(mContext, false,
                                LTRhelperUtil.getString(mContext, "ltbase_float_la_confirm"), LTRhelperUtil.getString(mContext, "ltbase_float_la_cancel"),
                                LTRhelperUtil.getString(mContext, "ltbase_float_la_tiptext"),
                                new LTTip.OnTipClickListener() {

                                    @Override
                                    public void onClickConfirm() {
                                        // On confirm, the button is hidden and a sensor listener
                                        // is registered. When the sensor callback fires while the
                                        // button is neither shown nor closed, the listener
                                        // rebuilds and shows the button, then unregisters itself.
                                        LTBaseFloatManager.getInstance().gone();
                                        if(mLauncher!=null){
                                            getWM().removeView(mLauncher);
                                            mLauncher=null;
                                            LTBaseFloatSensor.getInstance().registerListener(new LTBaseFloatSensor.LTBaseSensorListener() {

                                                @Override
                                                public void callback() {

                                                    if(!LTBaseFloatManager.getInstance().mCloseShown && !LTBaseFloatManager.getInstance().mIscolse){

                                                        LTBaseFloatManager.getInstance().init();
                                                        LTBaseFloatManager.getInstance().show();
                                                        LTBaseFloatSensor.getInstance().unregisterListener();
                                                    }
                                                }
                                            });
                                            LTBaseFloatManager.getInstance().reset();
                                            Logs.i("LTBaseSDKLog","onClickConfirmm Launcher removeView!!");
                                        }else{
                                            Logs.i("LTBaseSDKLog","onClickConfirm mLauncher is null!!");
                                        }
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        if(mLauncher!=null){
                                            getWM().removeView(mLauncher);
                                            mLauncher=null;
                                            Logs.i("LTBaseSDKLog","onClickCancel mLauncher removeView!!");
                                        }else{
                                            Logs.i("LTBaseSDKLog","onClickCancel mLauncher is null!!");
                                        }

                                        // Cancel keeps the button and redraws its icon for its
                                        // current side.
                                        refresh();

                                    }
                                });
                        mLTBaseTip.setTitleText(LTRhelperUtil.getString(mContext, "ltbase_float_la_titile"));
                        mLTBaseTip.show();
                        refresh();
                    }else{
                        if(mLauncher!=null){
                            getWM().removeView(mLauncher);
                            mLauncher=null;
                            Logs.i("LTBaseSDKLog","mLauncher removeView!!");
                        }
                        refresh();
                    }
				 }else if(mLauncher != null){
					 getWM().removeView(mLauncher);
                     mLauncher=null;
                     Logs.i("LTBaseSDKLog","mLauncher removeView!!");
				 }
		        break;
	    	 }
		     // Moves and drag releases fall through to the default LinearLayout handling; taps
		     // have already returned true above.
		     return super.onTouchEvent(event);
    }
    /**
     * Update ButtonView's position
     */
    private void updatePostion(int x, int y) {
    	LTBaseFloatManager.mParams.x = x - mXInView;
    	LTBaseFloatManager.mParams.y = y - mYInView;
        getWM().updateViewLayout(this, LTBaseFloatManager.mParams);
    }

    /**
     * start count second and close
     */
    public void startCountDownTimer() {
        if(mTimer!=null){
            mTimer.cancel();
        }
        mTimer = new MyCountDownTimer(3000,1000);
        mTimer.start();
    }

    /**
     * Clears mIsHide before the 2000 ms countdown starts, and recomputes mIsRightBigger so
     * MyCountDownTimer2 picks icons for the button's current side.
     */
    public void startCountDownTimer2() {
        if(mTimer2!=null){
            mTimer2.cancel();
        }
        mIsHide=false;
        mTimer2 = new MyCountDownTimer2(2000,1000);
        mTimer2.start();

        getIsRightBigger();
    }

    /**
     * Chooses one of six icons from the side (mIsRightBigger), the manager's mFeedBack flag and
     * mIsHide. Collapsed icons are aligned toward the edge they sit on, with FIT_START on the left
     * and FIT_END on the right.
     */
    public synchronized void refresh() {
    	Logs.i("LTBaseSDKLog", "==refresh==");
    	getIsRightBigger();
        if(mIsRightBigger){
            if(LTBaseFloatManager.getInstance().mFeedBack){
                if(mIsHide){
                    mIBtn.setScaleType(ScaleType.FIT_START);
                    mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on_left_new"));
                }else{
                    mIBtn.setImageDrawable(LTRhelperUtil.getDrawable(mContext, "ltbase_float_left_new"));
                    mIBtn.invalidate();
                }
            }else{
                if(mIsHide){
                    mIBtn.setScaleType(ScaleType.FIT_START);
                    mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on_left"));
                }else{
                    mIBtn.setImageDrawable(LTRhelperUtil.getDrawable(mContext, "ltbase_float_on"));
                    mIBtn.invalidate();
                }
            }
        }
        else{
            if(LTBaseFloatManager.getInstance().mFeedBack){
                if(mIsHide){
                    mIBtn.setScaleType(ScaleType.FIT_END);
                    mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on_rigth_new"));
                }else{
                    mIBtn.setImageDrawable(LTRhelperUtil.getDrawable(mContext, "ltbase_float_rigth_new"));
                    mIBtn.invalidate();
                }
            }else{
                if(mIsHide){
                    mIBtn.setScaleType(ScaleType.FIT_END);
                    mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on_rigth"));
                }else{
                    mIBtn.setImageDrawable(LTRhelperUtil.getDrawable(mContext, "ltbase_float_on"));
                    mIBtn.invalidate();
                }
            }
        }
    }

    /**
     * 正常显示3秒后切换图标并开始第二段倒计时
     */
    private class MyCountDownTimer extends CountDownTimer{

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Runs only when mCloseShown is set: it swaps in the click icon and chains the second
         * countdown. Otherwise the sequence stops with the current icon.
         */
        @Override
        public void onFinish() {
            if(mIsTransparent){

            }else{
                Logs.i("LTBaseSDKLog", "MyCountDownTimer:onFinish:");
                if(LTBaseFloatManager.getInstance().mCloseShown){
                    mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_click"));
                    startCountDownTimer2();
                }
            }
        }
    }

    /**
     *
     * @ClassName: MyCountDownTimer2
     * @Description: 倒计时结束后显示贴边收起的图标
     */
    private class MyCountDownTimer2 extends CountDownTimer{

        public MyCountDownTimer2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Sets mIsHide so the next tap only expands the icon. The icon is chosen the same way as
         * in refresh's collapsed branch, using the side computed when this timer started.
         */
        @Override
        public void onFinish() {
            if(mIsTransparent){

            }else{
                Logs.i("LTBaseSDKLog", "MyCountDownTimer:onFinish:"+LTBaseFloatManager.getInstance().mCloseShown);
                if(LTBaseFloatManager.getInstance().mCloseShown){
                    mIsHide=true;
                    if(mIsRightBigger){
                        if(LTBaseFloatManager.getInstance().mFeedBack){
                            mIBtn.setScaleType(ScaleType.FIT_START);
                            mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on_left_new"));
                        }else{
                            mIBtn.setScaleType(ScaleType.FIT_START);
                            mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on_left"));
                        }
                    }else{
                        if(LTBaseFloatManager.getInstance().mFeedBack){
                            mIBtn.setScaleType(ScaleType.FIT_END);
                            mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on_rigth_new"));
                        }else{
                            mIBtn.setScaleType(ScaleType.FIT_END);
                            mIBtn.setImageResource(LTRhelperUtil.getDrawableResIDByName(mContext, "ltbase_float_on_rigth"));
                        }
                    }
                }
            }
        }
    }

    /**
     * moves the button step by step to the screen edge
     */
    private class MagneticMoveTask extends AsyncTask<Void, Void, Void> {
        /**
         * Signed distance from the current position to the target. Its sign picks which way the
         * background loop steps.
         */
        private int deltaX;
        private int deltaY;
        /** Button の移動先(Screen) */
        private int pX;
        private int pY;


        public MagneticMoveTask(int pX, int pY) {
            this.pX = pX;
            this.pY = pY;
        }

        @Override
        protected void onPreExecute() {
            // Computed on the UI thread before the background loop starts changing mParams.
            // Example: target x=0 with the current x=300 gives deltaX=-300, so the button moves
            // left.
            deltaX = pX - Math.abs(LTBaseFloatManager.mParams.x );
            deltaY = pY - Math.abs(LTBaseFloatManager.mParams.y);
        }

        /**
         * Moves 10 px per step until the coordinate passes the bound. Example: x=305 stepping left
         * goes 295, ..., 5, -5 and stops at -5. Each step calls publishProgress so the window is
         * redrawn.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (deltaX == 0) {
                if(deltaY > 0){
                    while (LTBaseFloatManager.mParams.y <= mScreenHeight) {
                        LTBaseFloatManager.mParams.y += PER_MAGNETIC_DISTANCE;
                        publishProgress();
                    }
                }else{
                    while (LTBaseFloatManager.mParams.y >= 0) {
                        LTBaseFloatManager.mParams.y -= PER_MAGNETIC_DISTANCE;
                        publishProgress();
                    }
                }
            } else {
                if(deltaX <0){
                    while (LTBaseFloatManager.mParams.x >= 0) {
                        LTBaseFloatManager.mParams.x -= PER_MAGNETIC_DISTANCE;
                        publishProgress();
                    }
                }else{
                    while (LTBaseFloatManager.mParams.x <= mScreenWidth) {
                        LTBaseFloatManager.mParams.x += PER_MAGNETIC_DISTANCE;
                        publishProgress();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            try {
                // Runs on the UI thread for each published step and applies the mParams value that
                // the background loop last wrote.
                getWM().updateViewLayout(LTBaseFloatClose.this, LTBaseFloatManager.mParams);
            } catch (Exception e) {
                /** the update fails when the window has already been removed */
            	Logs.i("LTBaseSDKLog", e.toString());
            }
        }
    }
}
