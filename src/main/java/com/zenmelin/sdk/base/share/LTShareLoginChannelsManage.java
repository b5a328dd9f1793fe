/*
 * Loads one share-and-login implementation at runtime and forwards activity lifecycle events,
 * share requests and login calls to it. init reads a package name and a class name from a fixed
 * info class through reflection, builds the named class with its no-argument constructor and hands
 * the activity to its Init. The resulting object sits in a static field that every other method
 * reads. Each forwarder checks that field for null first, so calls made before init, or after an
 * init that found nothing, are logged and dropped. init therefore has to run before the lifecycle,
 * share and login calls.
 */
package com.zenmelin.sdk.base.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LTShareLoginChannelsManage {
    private static final String TAG              = "LTShareLoginChannelsManage -- ";
    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static LTShareLoginChannelsManage   instance;
    /**
     * Static delegate set by init_BaseClass; it is null until an init succeeds and is reset to
     * null at the start of every init.
     */
    private static LTBaseShareLogin               mShareLogin_Base;

    private LTShareLoginChannelsManage() {}
    
    public static LTShareLoginChannelsManage getInstance()
    {
        // The outer check skips the lock once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LTShareLoginChannelsManage.class) {
                if (instance == null)
                {
                    instance = new LTShareLoginChannelsManage();
                }
            }
        }
        return instance;
    }
    
    public LTBaseShareLogin getShareBase()
    {
        return mShareLogin_Base;
    }

    public void init(Activity activity)
    {
        // Cleared first so that a failed reload leaves no delegate from an earlier init, which
        // turns every forwarder into a logged no-op.
        mShareLogin_Base = null;
        try {
        	Logs.i("ltshareLogin", TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
            init_BaseClass();
            // Init is skipped when no implementation was built, for example when the info class
            // returned an empty name. If init_BaseClass throws one of the three exceptions caught
            // below, this line is never reached and the delegate stays null.
            if (mShareLogin_Base != null) mShareLogin_Base.Init(activity);
        }
        catch (ClassNotFoundException e)
        {
        	Logs.i("ltshareLogin", TAG + " init_BaseClass  ClassNotFoundException, e = " + e);
        }
        catch (IllegalAccessException e)
        {
        	Logs.i("ltshareLogin", TAG + " init_BaseClass  IllegalAccessException, e = " + e);
        }
        catch (InstantiationException e)
        {
        	Logs.i("ltshareLogin", TAG + " init_BaseClass  InstantiationException, e = " + e);
        }
    }
    /**
     * Always returns 0, whether or not a delegate was built, and init ignores the result, so
     * success shows only as a non-null mShareLogin_Base. A missing info class, or a named class
     * that can't be loaded or built, leaves this method as a thrown exception for init to log.
     */
    private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        Class<?> cls = Class.forName("com.zenmelin.android.channels.ShareLogin.Info.LTBase_Channels_Info");
        Method getPackageNameMethod,getClassNameMethod;
        String packageName = null;
        String className = null;
        try {
            getPackageNameMethod = cls.getDeclaredMethod("getPackageName");
            getClassNameMethod = cls.getDeclaredMethod("getClassName");
            
            // Each getter runs on its own fresh instance of the info class, so that class must be
            // instantiable with a no-argument constructor. Failures in this block are caught below
            // and leave the names null.
            packageName = (String) getPackageNameMethod.invoke(cls.newInstance());
            className = (String) getClassNameMethod.invoke(cls.newInstance());
            
            Logs.i("ltshareLogin", TAG + " init_BaseClass  channels packageName = " + packageName + " ,className = " + className);
        } catch (SecurityException e) {
        	Logs.i("ltshareLogin", TAG + " init_BaseClass  SecurityException e = " + e);
        } catch (NoSuchMethodException e) {
        	Logs.i("ltshareLogin", TAG + " init_BaseClass  NoSuchMethodException e = " + e);
        } catch (IllegalArgumentException e) {
        	Logs.i("ltshareLogin", TAG + " init_BaseClass  IllegalArgumentException e = " + e);
        } catch (InvocationTargetException e) {
        	Logs.i("ltshareLogin", TAG + " init_BaseClass  InvocationTargetException e = " + e);
        }
        
        // A null or empty name, including one left by any exception caught above, ends the method
        // here with no delegate.
        if (LTSDKUtils.isEmpty(packageName) || LTSDKUtils.isEmpty(className)) return 0;
        
        // The full name joins the two parts with a dot: package "a.b" and class "Impl" load
        // "a.b.Impl".
        cls = Class.forName(packageName + "." + className);
        // The loaded class is built with its no-argument constructor and must be an
        // LTBaseShareLogin for the cast to succeed.
        mShareLogin_Base = (LTBaseShareLogin) cls.newInstance();
        
        return 0;
    }

    public void Destroyed()
    {
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG +  "--->Destroyed() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.Destroyed();
    }
    
    /**
     * Like each forwarder below, this logs and returns without touching anything when no delegate
     * is loaded.
     */
    public void ConfigurationChanged(Configuration newConfig)
    {
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onConfigurationChanged(newConfig);
    }
    
    public void onCreate(Bundle savedInstanceState) 
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->onCreate() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onCreate(savedInstanceState);
    }
    
    public void onStart() 
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->onStart() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onStart();
    }
    
    public void onResume() 
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->onResume() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onResume();
    }
    
    public void onPause() 
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->onPause() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onPause();
    }
    
    public void onStop() 
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->onStop() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onStop();
    }
    
    public void onRestart() 
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->onRestart() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onRestart();
    }
    
    public void onActivityResult(int requestCode, int responseCode, Intent intent) 
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onActivityResult(requestCode, responseCode, intent);
    }
    
    public void onNewIntent(Intent intent) 
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onNewIntent(intent);
    }
    
    /**
     * When no delegate is loaded the request is dropped after logging and shareCallBack is never
     * called, so a caller waiting on it gets no answer.
     */
    public void LTBaseSendShare(int shareType, LTShareParams shareParams, LTShareCallback shareCallBack)
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->LTBaseSendShare() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.LTBaseSendShare(shareType, shareParams, shareCallBack);
    }
    /**
     * Passes no shareType; what the delegate does in its place depends on its own implementation.
     */
    public void LTBaseSendShare(LTShareParams shareParams, LTShareCallback shareCallBack)
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->LTBaseSendShare() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.LTBaseSendShare(shareParams, shareCallBack);
    }
    /**
     * The task ID travels as its own argument while LTShareParams also has a shareTaskID field;
     * both are passed through unchanged.
     */
    public void LTBaseSendShareTask(int shareType, String shareTaskID, LTShareParams shareParams, LTShareCallback shareCallBack)
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->LTBaseSendShareTask() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.LTBaseSendShareTask(shareType, shareTaskID, shareParams, shareCallBack);
    }
    public void LTBaseSendShareTask(String shareTaskID, LTShareParams shareParams, LTShareCallback shareCallBack)
    {
        
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->LTBaseSendShareTask() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.LTBaseSendShareTask(shareTaskID, shareParams, shareCallBack);
    }
    /**
     * loginType is passed through as given, for example LTShareParams.Login_Type_QQ (1001). With
     * no delegate, loginCallback is not called.
     */
    public void Login(int loginType, LTLoginCallback loginCallback)
    {
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->Login() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.Login(loginType, loginCallback);
    }
    public void Logout()
    {
        if (mShareLogin_Base == null) {
        	Logs.i("ltshareLogin", TAG + "--->Logout() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.Logout();
    }
}
