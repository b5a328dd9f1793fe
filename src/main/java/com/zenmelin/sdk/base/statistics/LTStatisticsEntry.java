package com.zenmelin.sdk.base.statistics;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

/**
 * Statistics entry. Every event is first stored in Statistics_Info_v1.db (LTStatisticsDBOption,
 * flag "0" = waiting), then the waiting rows are posted with LTStatisticsHttp to the statistics
 * address of the init data. While a post is under way its rows carry flag "1", so a second post
 * never takes them again. Rows the server took are deleted; the others go back to "0" and leave
 * with the next event or the next statistics heartbeat.
 */
public class LTStatisticsEntry {

    private static final String STATISTICS_FLAG_WAIT = "0";
    private static final String STATISTICS_FLAG_SENDING = "1";

    /** Service name of the statistics post. */
    private static final String STATISTICS_SERVICE = "palm.platform.statis.logreceiver";

    /** Rows per post. A full batch that the server takes whole is followed by the next batch. */
    private static final int STATISTICS_MAX_SEND_COUNT = 50;

    private static LTStatisticsEntry mInstance;

    /** Rows left with flag "1" by an earlier process are set back to "0" before the first post. */
    private boolean mRecovered = false;

    private LTStatisticsEntry() {
    }

    public static synchronized LTStatisticsEntry getInstance() {
        if (mInstance == null) {
            mInstance = new LTStatisticsEntry();
        }
        return mInstance;
    }

    // ---------------------------------------------------------------- events

    /**
     * SDK flow event (e.g. "3002" / "sdk-init-succes"); params may be null.
     */
    public void sendSdkEventLog(String eventId, String eventKey, Map<String, ?> params) {
        saveGameInfoLog(eventId, eventKey, params);
    }

    /**
     * Any statistics log: stored, then sent with the other waiting rows. params may be null; its
     * values may be strings, numbers, booleans, JSONObject / JSONArray.
     */
    public void saveGameInfoLog(String eventId, String eventKey, Map<String, ?> params) {
        Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsEntry saveGameInfoLog id = " + eventId + " key = " + eventKey + " params = " + params);
        saveJsonLog(eventId, eventKey, mapToJson(params));
    }

    public void sendAccountRegister() {
        saveGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_ACCOUNTREGISTER,
                LTStatisticsConstant.LT_STATISTICS_KEY_SDK_ACCOUNTREGISTER, null);
    }

    public void sendAccountLogin() {
        saveGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_ACCOUNTLOGIN,
                LTStatisticsConstant.LT_STATISTICS_KEY_SDK_ACCOUNTLOGIN, null);
    }

    public void sendAccountLogout() {
        saveGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_ACCOUNTLOGOUT,
                LTStatisticsConstant.LT_STATISTICS_KEY_SDK_ACCOUNTLOGOUT, null);
    }

    public void sendAccountLogonFail(String errorCode, String errorMsg, String detail) {
        JSONObject params = new JSONObject();
        try {
            params.put("errorCode", LTSDKUtils.getNotNull(errorCode));
            params.put("errorMsg", LTSDKUtils.getNotNull(errorMsg));
            params.put("detail", LTSDKUtils.getNotNull(detail));
        } catch (JSONException e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " sendAccountLogonFail e = " + e);
        }
        saveJsonLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_LOGINFAIL,
                LTStatisticsConstant.LT_STATISTICS_KEY_SDK_LOGINFAIL, params);
    }

    /**
     * Role created: the role kept in LTBaseDataCollector.getRoleInfo() goes with every log.
     */
    public void sendRoleRegister() {
        saveGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_ROLE_REGISTER,
                LTStatisticsConstant.LT_STATISTICS_KEY_SDK_ROLE_REGISTER, null);
    }

    /**
     * Role entered the game, with the role kept in LTBaseDataCollector.getRoleInfo().
     */
    public void sendRoleLogin() {
        saveGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_ROLE_LOGIN,
                LTStatisticsConstant.LT_STATISTICS_KEY_SDK_ROLE_LOGIN, null);
    }

    // ---------------------------------------------------------------- store

    private void saveJsonLog(String eventId, String eventKey, JSONObject params) {
        Context context = LTBaseDataCollector.getInstance().getContext();
        if (context == null) {
            Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsEntry no context, log dropped: " + eventKey);
            return;
        }
        try {
            JSONObject log = buildLog(eventId, eventKey, params);
            LTStatisticsDBOption.addStatisticsInfo(eventId, eventKey, log.toString(), STATISTICS_FLAG_WAIT, context);
        } catch (Exception e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " LTStatisticsEntry save e = " + e);
            return;
        }
        sendStatisticsLogs();
    }

    private JSONObject mapToJson(Map<String, ?> params) {
        JSONObject json = new JSONObject();
        if (params == null) {
            return json;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            Object value = entry.getValue();
            try {
                if (value == null) {
                    json.put(entry.getKey(), JSONObject.NULL);
                } else if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                        || value instanceof Boolean || value instanceof Integer || value instanceof Long
                        || value instanceof Double || value instanceof Float) {
                    json.put(entry.getKey(), value);
                } else {
                    json.put(entry.getKey(), value.toString());
                }
            } catch (JSONException e) {
                // A NaN / infinite number cannot go into JSON; it is kept as text.
                try {
                    json.put(entry.getKey(), String.valueOf(value));
                } catch (JSONException ignored) {
                    Logs.i(LTStatisticsConstant.LTLogTag, " mapToJson skip " + entry.getKey());
                }
            }
        }
        return json;
    }

    /**
     * One stored log: the event, when it happened, who (user / role) and its own parameters.
     */
    private JSONObject buildLog(String eventId, String eventKey, JSONObject params) throws JSONException {
        JSONObject log = new JSONObject();
        log.put("eventId", LTSDKUtils.getNotNull(eventId));
        log.put("eventKey", LTSDKUtils.getNotNull(eventKey));
        log.put("logTime", System.currentTimeMillis());
        log.put("happenTime", LTSDKUtils.getTimeDate());
        log.put("pCode", LTBaseDataCollector.getInstance().getPcode());
        log.put("userId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID()));
        String roleId = "", roleName = "", roleLevel = "", serverId = "";
        LTRoleInfo roleInfo = LTBaseDataCollector.getInstance().getRoleInfo();
        if (roleInfo != null) {
            roleId = LTSDKUtils.getNotNull(roleInfo.getPlayerid());
            roleName = LTSDKUtils.getNotNull(roleInfo.getRoleName());
            roleLevel = LTSDKUtils.getNotNull(roleInfo.getRoleLv());
            serverId = LTSDKUtils.getNotNull(roleInfo.getServerid());
            if (LTSDKUtils.isEmpty(serverId)) {
                serverId = LTSDKUtils.getNotNull(roleInfo.getGameServerId());
            }
        }
        log.put("roleId", roleId);
        log.put("roleName", roleName);
        log.put("roleLevel", roleLevel);
        log.put("serverId", serverId);
        log.put("eventParas", params);
        return log;
    }

    // ---------------------------------------------------------------- send

    /**
     * Posts the waiting rows (at most 50) to the statistics address. Safe to call at any time;
     * without rows nothing is sent, without an address the rows stay.
     */
    private synchronized void sendStatisticsLogs() {
        final Context context = LTBaseDataCollector.getInstance().getContext();
        if (context == null) {
            return;
        }
        recoverSendingRows(context);
        String[][] rows = LTStatisticsDBOption.queryStatisticsInfo(context, STATISTICS_FLAG_WAIT);
        if (rows == null || rows.length == 0) {
            return;
        }
        int count = Math.min(rows.length, STATISTICS_MAX_SEND_COUNT);
        final String[] ids = rowIds(rows, count);
        JSONArray logs = new JSONArray();
        for (int i = 0; i < count; i++) {
            logs.put(rowToLog(rows[i]));
        }
        JSONObject body = new JSONObject();
        try {
            body.put("service", STATISTICS_SERVICE);
            String sessionId = "";
            if (LTBaseDataCollector.getInstance().getNetInitData() != null) {
                sessionId = LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
            }
            body.put("sessionId", sessionId);
            body.put("pCode", LTBaseDataCollector.getInstance().getPcode());
            body.put("logs", logs);
        } catch (Exception e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " sendStatisticsLogs body e = " + e);
            return;
        }

        LTStatisticsDBOption.updataStatisticsInfoMore(context, ids, STATISTICS_FLAG_SENDING);
        Logs.i(LTStatisticsConstant.LTLogTag, " sendStatisticsLogs count = " + count + " url = " + LTStatisticsData.getStatisticsUrl());
        try {
            LTStatisticsHttp statisticsHttp = new LTStatisticsHttp(context, new LTStatisticsHttp.OnCompleteListener() {
                @Override
                public void onComplete_Success(String data, String[] sentIds) {
                    onSendAnswer(context, data, ids);
                }

                @Override
                public void onComplete_Fail(int error_code, String error_msg) {
                    Logs.i(LTStatisticsConstant.LTLogTag, " sendStatisticsLogs fail code = " + error_code + " msg = " + error_msg + ", rows kept");
                    LTStatisticsDBOption.updataStatisticsInfoMore(context, ids, STATISTICS_FLAG_WAIT);
                }
            });
            statisticsHttp.sendLogs(body.toString(), ids);
        } catch (Exception e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " sendStatisticsLogs e = " + e + ", rows kept");
            LTStatisticsDBOption.updataStatisticsInfoMore(context, ids, STATISTICS_FLAG_WAIT);
        }
    }

    private JSONObject rowToLog(String[] row) {
        JSONObject log;
        try {
            log = new JSONObject(row[3]);
        } catch (Exception e) {
            log = new JSONObject();
            try {
                log.put("eventId", LTSDKUtils.getNotNull(row[1]));
                log.put("eventKey", LTSDKUtils.getNotNull(row[2]));
                log.put("eventVal", LTSDKUtils.getNotNull(row[3]));
            } catch (JSONException ignored) {
                Logs.i(LTStatisticsConstant.LTLogTag, " rowToLog e = " + ignored);
            }
        }
        try {
            log.put("logId", row[0]);
        } catch (JSONException e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " rowToLog logId e = " + e);
        }
        return log;
    }

    /**
     * Deletes the rows the answer says were taken and puts the rest back to waiting.
     */
    private synchronized void onSendAnswer(Context context, String data, String[] sentIds) {
        String[] taken = takenIds(data, sentIds);
        Logs.i(LTStatisticsConstant.LTLogTag, " sendStatisticsLogs answer taken " + taken.length + " of " + sentIds.length + " data = " + data);
        if (taken.length > 0) {
            LTStatisticsDBOption.deleteStatisticsInfoMore(context, taken);
        }
        HashSet<String> takenSet = new HashSet<String>();
        for (String id : taken) {
            takenSet.add(id);
        }
        ArrayList<String> left = new ArrayList<String>();
        for (String id : sentIds) {
            if (!takenSet.contains(id)) {
                left.add(id);
            }
        }
        if (left.size() > 0) {
            LTStatisticsDBOption.updataStatisticsInfoMore(context, left.toArray(new String[0]), STATISTICS_FLAG_WAIT);
        } else if (sentIds.length >= STATISTICS_MAX_SEND_COUNT) {
            // A full batch went through: more rows may wait behind it.
            sendStatisticsLogs();
        }
    }

    /**
     * Answer {"status":"1",...,"data":{"acceptIds":["12",...]}}: the listed logIds were taken.
     * status "1" without acceptIds: the whole post was taken. Any other answer: nothing taken.
     */
    static String[] takenIds(String data, String[] sentIds) {
        try {
            JSONObject obj = new JSONObject(data);
            if (!"1".equals(obj.optString("status"))) {
                return new String[0];
            }
            JSONObject jo = obj.optJSONObject("data");
            if (jo == null || !jo.has("acceptIds")) {
                return sentIds;
            }
            JSONArray accept = jo.optJSONArray("acceptIds");
            HashSet<String> acceptSet = new HashSet<String>();
            if (accept != null) {
                for (int i = 0; i < accept.length(); i++) {
                    acceptSet.add(accept.optString(i));
                }
            }
            ArrayList<String> taken = new ArrayList<String>();
            for (String id : sentIds) {
                if (acceptSet.contains(id)) {
                    taken.add(id);
                }
            }
            return taken.toArray(new String[0]);
        } catch (Exception e) {
            Logs.i(LTStatisticsConstant.LTLogTag, " takenIds e = " + e);
            return new String[0];
        }
    }

    private void recoverSendingRows(Context context) {
        if (mRecovered) {
            return;
        }
        mRecovered = true;
        String[][] sending = LTStatisticsDBOption.queryStatisticsInfo(context, STATISTICS_FLAG_SENDING);
        if (sending != null && sending.length > 0) {
            LTStatisticsDBOption.updataStatisticsInfoMore(context, rowIds(sending, sending.length), STATISTICS_FLAG_WAIT);
        }
    }

    /** The DK_ID of the first count rows (field order of LTStatisticsDBOption: DK_ID, INFOID, INFOKEY, INFOVAL, INFOFLAG). */
    private static String[] rowIds(String[][] rows, int count) {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) {
            ids[i] = rows[i][0];
        }
        return ids;
    }
}
