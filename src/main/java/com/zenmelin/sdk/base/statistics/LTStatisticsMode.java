package com.zenmelin.sdk.base.statistics;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

/**
 * Builds the statistics heartbeat log. LTStatisticsHeartBeat runs it on its period; storing it
 * through LTStatisticsEntry also sends every row still waiting (those the server did not take
 * before).
 */
public class LTStatisticsMode {

    public void sendHeartBeatLog() {
        Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsMode sendHeartBeatLog ");
        HashMap<String, Object> params = new HashMap<String, Object>();
        int period = LTStatisticsData.getLogPeriod();
        params.put("period", period <= 0 ? 5 * 60 : period);
        try {
            params.put("isLogin", LTBaseDataCollector.getInstance().isLogin());
        } catch (Exception e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsMode isLogin e = " + e);
        }
        LTStatisticsEntry.getInstance().saveGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_HEARTBAST,
                LTStatisticsConstant.LT_STATISTICS_KEY_SDK_HEARTBAST, params);
    }
}
