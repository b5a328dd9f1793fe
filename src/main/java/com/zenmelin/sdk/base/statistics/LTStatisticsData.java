package com.zenmelin.sdk.base.statistics;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * Where the statistics logs go and how often the statistics heartbeat runs.
 */
public class LTStatisticsData {

    /**
     * Settings key (zenmelin_sdk_config.json) for the statistics heartbeat period in seconds.
     */
    private static final String CFG_KEY_LOG_PERIOD = "statisticsLogPeriod";

    /**
     * The statistics address of the init answer (initInfo.statisUrl), or null before init.
     */
    public static String getStatisticsUrl() {
        try {
            if (LTBaseDataCollector.getInstance().getNetInitData() != null) {
                return LTBaseDataCollector.getInstance().getNetInitData().getStatisticsUrl();
            }
        } catch (Exception e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsData getStatisticsUrl e = " + e);
        }
        return null;
    }

    /**
     * Heartbeat period in seconds from the settings; 0 when it is not set or not a number, which
     * LTStatisticsHeartBeat turns into its 300 second default.
     */
    public static int getLogPeriod() {
        try {
            String period = LTSDKUtils.getCfgValue(CFG_KEY_LOG_PERIOD);
            if (!LTSDKUtils.isEmpty(period)) {
                return Integer.parseInt(period.trim());
            }
        } catch (Exception e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsData getLogPeriod e = " + e);
        }
        return 0;
    }
}
