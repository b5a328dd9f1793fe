/*
 * Periodically sends a heartbeat statistics log. A scheduled executor calls run at a fixed delay,
 * and run hands the actual send to the main thread through a Handler. CreateStatisticsHeartBeat
 * reads the period and starts or restarts the schedule. DestroyStatisticsHeartBeat shuts the pool
 * down and drops it, so a later create builds a new one.
 */
package com.zenmelin.sdk.base.statistics;

import android.os.Handler;
import android.os.Looper;

import com.zenmelin.sdk.utils.Log.Logs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LTStatisticsHeartBeat  implements Runnable {
    private boolean run = false;
    private ScheduledExecutorService service;
    private ScheduledFuture<?> mSchedule;
    /**
     * Period in seconds, default 300 (five minutes); it keeps its previous value if reading the
     * configured period throws.
     */
    private int mTime = 300;
    /**
     * Bound to the main looper, so each heartbeat send runs on the main thread rather than on an
     * executor thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void run() {
        Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsHeartBeat run... ");
        // This only catches failures of the post itself; errors inside sendHeartBeatLog happen
        // later, on the main thread.
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    new LTStatisticsMode().sendHeartBeatLog();
                }
            });
        }catch (Exception e){
            Logs.i(LTStatisticsConstant.LTLogTag, " is error, e = " + e);
        }
    }

    public void CreateStatisticsHeartBeat(){
        Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsHeartBeat CreateStatisticsHeartBeat ");
        try {
            // A period of 0 or -1 gives 300 seconds, while 60 gives 60.
            mTime = LTStatisticsData.getLogPeriod() <= 0 ? 5 * 60  : LTStatisticsData.getLogPeriod();
        }catch (Exception e){
            Logs.f(LTStatisticsConstant.LTLogTag, " time error, e = " + e);
        }
        if(service == null){
            service =  Executors.newScheduledThreadPool(10);
            if(mTime > 0){
                // The first heartbeat fires after 1 second, and each later one starts mTime
                // seconds after the previous run finishes.
                mSchedule = service.scheduleWithFixedDelay(this, 1, mTime, TimeUnit.SECONDS);
            }
        }else{
            if(service.isShutdown() || service.isTerminated()){
                if(mTime > 0){
                    mSchedule = service.scheduleWithFixedDelay(this, 1, mTime, TimeUnit.SECONDS);
                }
            }else{
                // cancel(true) may interrupt a tick that is running; rescheduling applies the new
                // period and fires a heartbeat again after one second.
                mSchedule.cancel(true);
                Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsHeartBeat CreateStatisticsHeartBeat  重新开始发送一次 ");
                if(mTime > 0){
                    mSchedule = service.scheduleWithFixedDelay(this, 1, mTime, TimeUnit.SECONDS);
                }
            }
        }
    }

    public void DestroyStatisticsHeartBeat(){
        Logs.i(LTStatisticsConstant.LTLogTag, " onDestroy... ");
        if(service != null){
            service.shutdown();
            // Nulled so the next create builds a fresh pool instead of reusing a shut-down one.
            service = null;
        }
    }
}
