/*
 * Sends a batch of statistics logs to the configured statistics URL and reports the outcome to a
 * listener. sendLogs remembers the ids of the rows being sent and starts the base task. The
 * overridden call issues the HTTP request with the collector's network header. Response turns the
 * reply into a success or failure callback and passes back the remembered ids.
 */
package com.zenmelin.sdk.base.statistics;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.net.LTNetBase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

public class LTStatisticsHttp extends LTNetBase {
    /**
     * A single slot: a second sendLogs made before the first reply arrives overwrites it.
     */
    private String[] mSentIds = null;

    protected LTStatisticsHttp(Context context, OnCompleteListener onCompleteListener){
        super(context);
        mOnCompleteListener = onCompleteListener;
    }

    @Override
    protected String call(String data){
        String url = LTStatisticsData.getStatisticsUrl();
        String result = null;
        try {
            // Any exception is printed and null is returned, which Response then reports as error
            // -3.
            result = new LTHttpGoHttp(LTBaseDataCollector.getInstance().getmActivity()).Get_HttpString( url, data, false, false, LTBaseDataCollector.getInstance().getNetHeader(),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean Response(String data){
        // A null or empty reply fails with code -3; any non-empty body counts as success, whatever
        // it contains.
        if(data == null || data.length() <= 0){
            if(mOnCompleteListener != null){
                String error = LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata");
                mOnCompleteListener.onComplete_Fail(-3, error);
            }
            return false;
        }
        // Hands back the row ids stored by the latest sendLogs call.
        mOnCompleteListener.onComplete_Success(data,mSentIds);
        return true;
    }

    public void sendLogs(String body, String[] sentIds){
        this.mSentIds = sentIds;
        String url = LTStatisticsData.getStatisticsUrl();
        // An empty URL fails at once with code -2, and no task is started.
        if(LTSDKUtils.isEmpty(url)){
            String error = LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata");
            mOnCompleteListener.onComplete_Fail(-2,error);
        }else {
            startTask(url, body);
        }
    }

    /**
     * On success the listener gets the raw reply and the sent ids. On failure it gets -2 (no URL)
     * or -3 (no reply data).
     */
    public interface OnCompleteListener{
        void onComplete_Success(String data, String[] sentIds);
        void onComplete_Fail(int error_code, String error_msg);
    }

    private OnCompleteListener mOnCompleteListener;
}
