/*
 * Application subclass that stores itself in a static Context field when the process starts, so
 * channel code can reach an application context. It also holds a helper that creates an object
 * from a class name by reflection and calls a named method on it, passing a Context.
 */
package com.zenmelin.android.channels.ShareLogin.Info;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zenmelin.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

public class LTBase_Share_Application extends Application {
    private final String LOG_TAG = "ltshareLogin";
    private final String LOG_MSG = "LTBase_ShareLogin_Application >> ";
    /**
     * Static so code without a Context of its own can read it; it is null until onCreate runs, and
     * init_Push overwrites it with whatever context it is given.
     */
    public static Context mltbase_Channels_Application;

    @Override
    public void onCreate() {
        super.onCreate();
        mltbase_Channels_Application = this;
        init_Push(this);


    }

    public void init_Push(Context app_Application) {
        Logs.i(LOG_TAG, LOG_MSG+" Share ");
        mltbase_Channels_Application = app_Application;

    }

    /**
     * Loads the class by name, creates it with its public no-arg constructor, looks up a public
     * method with that name taking one Context and invokes it; parObject is never read, and any
     * failure along the way, such as a missing class or method, is only logged.
     */
    private void init_Application(Context app_Application, String ClassName, String MethodsName, Object[] parObject) {
        Class mclass = null;
        Object mObject = null;
        Method mMethod = null;
        Log.i(LOG_TAG, LOG_MSG + " init_Application ");
        try {
            mclass = Class.forName(ClassName);
            if (mclass != null) {
                mObject = mclass.newInstance();
                mMethod = mclass.getMethod(MethodsName, Context.class);
                Log.i(LOG_TAG, LOG_MSG + "  init_Application = "+mObject);
                if (mObject != null) {
                    mMethod.invoke(mObject, app_Application);
                }

            }

        } catch (InstantiationException e) {
            Log.i(LOG_TAG, LOG_MSG + "   InstantiationException e = "+e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i(LOG_TAG, LOG_MSG + "   IllegalAccessException e = "+e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.i(LOG_TAG, LOG_MSG + "   ClassNotFoundException e = "+e.getMessage());
        }catch (Exception e){
            Log.i(LOG_TAG, LOG_MSG + "   Exception e = "+e.getMessage());
        }


    }

}
