/*
 * Fetches the activity notice list from the user centre and shows it in a hand-built dialog with a
 * list page and a detail page, or tells the game there is nothing to show. Both showNotice
 * overloads go through requestActivities, whose network callback parses the answer and then calls
 * either showDialog or noActivity. isNoticeShowing blocks a second request from the moment one
 * starts until noActivity runs or the dialog is dismissed. The page builders share mDialog and
 * mOpenActivityId, and every change of the open activity goes through closeActivity. That sends
 * Close for the open activity before a new Start, on back and on dismiss.
 */
package com.zenmelin.sdk.base.nativeNotice;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.channels.LTChannelsNet;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生公告
 * showNotice(): 向用户中心请求活动公告列表, 弹出公告框; 点开一个活动通知游戏 OpenSDKActivityDetilsStart,
 * 关闭该活动通知 OpenSDKActivityDetilsClose; 没有活动时通知 NoActivityDetils。
 * 通知都走游戏设置的扩展监听 LTBaseUnionCallBack.ExtendListener(code, activityId),
 * 由 LoginDelegate 转给 SDKService。游戏公告由 LTBaseSDK.LTBaseSDKGetGameNotice 请求。
 */
public class LTBaseNativeNoticeManage {

    /** 登录前提示页 LTPromptWebview 已打开（它读写这个标记）; 登录/切换账号的回调把它清掉 */
    public static boolean ISPromptstart = false;

    /** 公告框正在显示(或正在请求), 防止重复弹出 */
    private static boolean isNoticeShowing = false;

    /**
     * Service name passed to LTBaseSDK.userRequest to build the request body; the answer is read
     * for an activities array.
     */
    private static final String SERVICE_ACTIVITY_NOTICE = "palm.platform.notice.list";

    private static LTBaseNativeNoticeManage instance;

    /**
     * Set in showDialog, used by the page builders and the close button, and cleared in the
     * dismiss listener.
     */
    private Dialog mDialog;
    /** 当前打开的活动 id, 没有打开时为 null */
    private String mOpenActivityId;

    private LTBaseNativeNoticeManage() {
    }

    public static synchronized LTBaseNativeNoticeManage getInstance() {
        if (instance == null) {
            instance = new LTBaseNativeNoticeManage();
        }
        return instance;
    }

    /** 活动公告的一条 */
    private static class ActivityNotice {
        String activityId;
        String title;
        String content;
    }

    /**
     * 打开活动公告框(活动列表)
     */
    public void showNotice() {
        requestActivities(null);
    }

    /**
     * 直接打开某个活动的详情; 服务器没有这个活动时通知 NoActivityDetils。
     * activityId 为空时不做任何事。
     */
    public void showNotice(String activityId) {
        if (LTSDKUtils.isEmpty(activityId)) {
            Logs.i("LTBaseSDKLog", "LTBaseNativeNoticeManage showNotice activityId is empty");
            return;
        }
        requestActivities(activityId);
    }

    /**
     * A null activityId means show the list; otherwise open that activity's detail page or report
     * NoActivityDetils. It returns without any event when a notice is already up, or when there is
     * no activity or init data.
     */
    private void requestActivities(final String activityId) {
        final Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        if (isNoticeShowing) {
            Logs.i("LTBaseSDKLog", "LTBaseNativeNoticeManage notice is showing");
            return;
        }
        if (activity == null || LTBaseDataCollector.getInstance().getNetInitData() == null) {
            Logs.i("LTBaseSDKLog", "LTBaseNativeNoticeManage sdk not init");
            return;
        }
        // The extra params are added after userRequest builds the body; on a JSONException it
        // returns before the guard is set, so later calls are not blocked.
        JSONObject params = LTBaseSDK.userRequest(SERVICE_ACTIVITY_NOTICE, LTBaseDataCollector.getInstance().getNetInitData());
        try {
            params.put("pCode", LTBaseDataCollector.getInstance().getPcode());
            params.put("localeId", LTSDKUtils.getCfgValue("localeId"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Set before the asynchronous send, so a call made while waiting returns at the guard;
        // noActivity clears it, or the dismiss listener clears it once the dialog is shown.
        isNoticeShowing = true;
        new LTChannelsNet(activity, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String reStr, JSONObject data) {
                // A missing or non-array activities entry parses to an empty list, which ends in
                // noActivity.
                List<ActivityNotice> list = parseActivities(data.optJSONArray("activities"));
                Logs.i("LTBaseSDKLog", "LTBaseNativeNoticeManage activities = " + list.size());
                if (list.isEmpty()) {
                    noActivity(activityId);
                    return;
                }
                if (activityId == null) {
                    showDialog(activity, list, null);
                    return;
                }
                // Example: with ids a, b and c and an activityId of b, the dialog opens straight
                // on b's detail page with the full list behind its back button; an activityId of x
                // falls through to noActivity(x).
                for (ActivityNotice notice : list) {
                    if (activityId.equals(notice.activityId)) {
                        showDialog(activity, list, notice);
                        return;
                    }
                }
                noActivity(activityId);
            }

            @Override
            public void Fail(int reState, String reStr) {
                Logs.i("LTBaseSDKLog", "LTBaseNativeNoticeManage activities fail code = " + reState + " msg = " + reStr);
                // A failed request is reported to the game the same way as an empty list.
                noActivity(activityId);
            }
        }).send(LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl(), params);
    }

    /** Nothing to show (no activities, not the asked one, or the request failed): tells the game NoActivityDetils. */
    private void noActivity(String activityId) {
        // The guard is cleared before the game is told, so a showNotice call from the
        // NoActivityDetils handler is not blocked.
        isNoticeShowing = false;
        LTBaseUnionCallBack.ExtendListener("NoActivityDetils", LTSDKUtils.getNotNull(activityId));
    }

    /**
     * Keeps only object entries with a non-empty activityId; optString gives an empty string for a
     * missing title or content. Example: [{"activityId":"a","title":"T"}, {"title":"U"}, 5] yields
     * one notice, a, with title T and empty content.
     */
    private List<ActivityNotice> parseActivities(JSONArray array) {
        List<ActivityNotice> list = new ArrayList<ActivityNotice>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.optJSONObject(i);
            if (jo == null || LTSDKUtils.isEmpty(jo.optString("activityId"))) {
                continue;
            }
            ActivityNotice notice = new ActivityNotice();
            notice.activityId = jo.optString("activityId");
            notice.title = jo.optString("title");
            notice.content = jo.optString("content");
            list.add(notice);
        }
        return list;
    }

    /**
     * 公告框: 活动列表页, 点一个活动进入详情页; 详情页的"返回"回到列表, "关闭"关掉公告框。
     * open 不为空时直接打开这个活动的详情。
     */
    private void showDialog(final Activity activity, final List<ActivityNotice> list, ActivityNotice open) {
        // A new Dialog per call; the guard in requestActivities keeps a second one from opening
        // while this one is up.
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close it; the close button and the system back key both end in
        // the dismiss listener below.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Sends Close for an activity still open on the detail page before the guard is
                // released.
                closeActivity();
                isNoticeShowing = false;
                mDialog = null;
                Logs.i("LTBaseSDKLog", "LTBaseNativeNoticeManage dialog dismiss");
            }
        });
        // The first page is put into mDialog before show(), so the dialog opens with content.
        if (open != null) {
            showDetail(activity, list, open);
        } else {
            showList(activity, list);
        }
        mDialog.show();
    }

    /**
     * Replaces the dialog content with the title, one button per notice in list order, and a close
     * button; tapping a button swaps in that notice's detail page in the same dialog.
     */
    private void showList(final Activity activity, final List<ActivityNotice> list) {
        LinearLayout root = newPage(activity, LTRhelperUtil.getString(activity, "ltbase_notice_title"));
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        for (final ActivityNotice notice : list) {
            Button item = new Button(activity);
            item.setText(notice.title);
            item.setAllCaps(false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetail(activity, list, notice);
                }
            });
            items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(items);
        // Height 0 with weight 1 lets the scrolling list take only the space left over, which
        // keeps the close button on screen below it.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(closeButton(activity));
        mDialog.setContentView(root);
    }

    /**
     * The previous activity's Close is sent first, then the new id is recorded and Start is sent,
     * so the game never has two activities open at once.
     */
    private void showDetail(final Activity activity, final List<ActivityNotice> list, ActivityNotice notice) {
        closeActivity();
        mOpenActivityId = notice.activityId;
        Logs.i("LTBaseSDKLog", "LTBaseNativeNoticeManage open activity = " + notice.activityId);
        LTBaseUnionCallBack.ExtendListener("OpenSDKActivityDetilsStart", notice.activityId);

        LinearLayout root = newPage(activity, notice.title);
        TextView content = new TextView(activity);
        content.setText(notice.content);
        content.setTextColor(Color.DKGRAY);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(newButton(activity, "ltbase_notice_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back sends Close for this activity before the list replaces the page; the list
                // reuses the same notices, so no new request is made.
                closeActivity();
                showList(activity, list);
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(closeButton(activity), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        mDialog.setContentView(root);
    }

    /** 关闭当前打开的活动, 通知游戏 OpenSDKActivityDetilsClose */
    private void closeActivity() {
        // The id is copied and the field cleared before the listener runs, so a nested call during
        // ExtendListener finds null and cannot send Close twice.
        if (mOpenActivityId != null) {
            String id = mOpenActivityId;
            mOpenActivityId = null;
            Logs.i("LTBaseSDKLog", "LTBaseNativeNoticeManage close activity = " + id);
            LTBaseUnionCallBack.ExtendListener("OpenSDKActivityDetilsClose", id);
        }
    }

    /**
     * Builds a white vertical page with 12dp padding, a centred 18sp title and a 300dp minimum
     * width, converted to pixels by dip2px; callers add the body and buttons below the title.
     */
    private LinearLayout newPage(Activity activity, String title) {
        int pad = LTSDKUtils.dip2px(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(LTSDKUtils.dip2px(activity, 300));
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 0, 0, pad);
        root.addView(titleView);
        return root;
    }

    private Button closeButton(Activity activity) {
        return newButton(activity, "ltbase_notice_close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null check because the dismiss listener clears mDialog.
                if (mDialog != null) mDialog.dismiss();
            }
        });
    }

    /**
     * The label is the string resource named textName, resolved through LTRhelperUtil.
     */
    private Button newButton(Activity activity, String textName, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(LTRhelperUtil.getString(activity, textName));
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        return button;
    }
}
