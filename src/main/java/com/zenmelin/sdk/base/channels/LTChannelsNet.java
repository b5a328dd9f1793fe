/*
 * Wraps a single request in a LTNetBase task. send checks the address, keeps the service name for
 * logging and starts the task with the JSON params as the body. Response, overriding the base
 * hook, parses the body and reports to the Account_Net_callback. billingUrl is a static helper
 * that picks the address for billing requests. Each send on the same object overwrites the service
 * name shown in later log lines.
 */
package com.zenmelin.sdk.base.channels;

import android.content.Context;

import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.net.LTNetBase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONObject;

/**
 * One request to a user-centre / billing service: POSTs {"service": ..., ...} and answers the
 * callback with the raw body and the "data" object for status "1", otherwise with the server's
 * errorCode and errorDesc (-2 no address, -3 no answer, -6 unreadable answer).
 */
public class LTChannelsNet extends LTNetBase {

    /**
     * May be null. send then fails without a callback, and Response returns true without parsing.
     */
    private final LTBaseAccountNet.Account_Net_callback mCallback;
    private String mService;

    public LTChannelsNet(Context context, LTBaseAccountNet.Account_Net_callback callback) {
        super(context);
        mCallback = callback;
    }

    /** The billing service's address: the init answer's billingUrl, or the user centre's if it has none. */
    public static String billingUrl(LTInitDataInfo initData) {
        // Example: an init answer with an empty billingUrl and a set userCentreUrl falls back to
        // the user centre. If both are empty the result is empty, and send then fails with -2.
        String url = initData.getBillingUrl();
        if (LTSDKUtils.isEmpty(url)) {
            url = initData.getUserCentreUrl();
        }
        return url;
    }

    public void send(String url, JSONObject params) {
        // optString yields an empty string when "service" is absent; the value is used only in log
        // lines.
        mService = params.optString("service");
        if (LTSDKUtils.isEmpty(url)) {
            Logs.i("LTBaseSDKLog", "LTChannelsNet " + mService + " url is empty");
            if (mCallback != null) {
                mCallback.Fail(-2, LTRhelperUtil.getString(mContext, "ltbase_net_usercenterurl_error"));
            }
            return;
        }
        Logs.i("LTBaseSDKLog", "LTChannelsNet send " + mService + " params = " + params.toString());
        // The request body is the string form of the params object.
        startTask(url, params.toString());
    }

    @Override
    protected boolean Response(String body) {
        Logs.i("LTBaseSDKLog", "LTChannelsNet " + mService + " Response = " + body);
        if (mCallback == null) {
            return true;
        }
        // A missing or empty body is reported as -3 before any parsing is tried.
        if (body == null || body.length() <= 0) {
            mCallback.Fail(-3, LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata"));
            return false;
        }
        try {
            JSONObject json = new JSONObject(body);
            // getString throws when "status" is missing. Such a body ends in the catch and reports
            // -6, like a body that is not JSON.
            String status = json.getString("status");
            if ("1".equals(status)) {
                JSONObject data = json.optJSONObject("data");
                // A success without a "data" object still passes a non-null empty JSONObject, so
                // callers need no null check.
                mCallback.Success(body, data != null ? data : new JSONObject());
                return true;
            }
            // A missing or non-numeric "errorCode" makes getString or parseInt throw, so the
            // server's failure is reported as -6. A missing errorDesc becomes an empty string.
            mCallback.Fail(Integer.parseInt(json.getString("errorCode")), json.optString("errorDesc"));
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", "LTChannelsNet " + mService + " Response e = " + e);
            mCallback.Fail(-6, LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata"));
        }
        return false;
    }
}
