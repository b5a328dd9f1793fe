/*
 * Presents up to six share and login channel implementations behind one object of their shared
 * base type. Each channel is created by reflection from a fixed class name, so only channels
 * present in the build are active. Init must run first: it creates and initializes each channel
 * and builds the picker dialog, and every later method forwards only to channels whose field is
 * non-null. Direct shares route a type code to one channel or report failure, while dialog shares
 * build a list of eligible items and re-enter the typed share with the clicked item's type. The
 * most recent callback lives in one field that both the dialog cancel path and the internal
 * failure helper read, and that helper posts to the UI thread.
 */
package com.zenmelin.android.channels.ShareLogin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.android.channels.ShareLogin.uidialog.LTBaseShareDialog;
import com.zenmelin.android.channels.ShareLogin.uidialog.LTBaseShareItemNode;
import com.zenmelin.sdk.base.share.LTBaseShareLogin;
import com.zenmelin.sdk.base.share.LTLoginCallback;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.ArrayList;

/**
 * Extends the base type it aggregates, so callers can use the manager in place of any single
 * channel.
 */
public class LTBaseManage extends LTBaseShareLogin{

    /**
     * Each channel field stays null when its class is absent or cannot be instantiated, and every
     * forwarding method treats null as "channel not available".
     */
    private LTBaseShareLogin mShareLogin_Wechat;
    private LTBaseShareLogin mShareLogin_QQ;
    private LTBaseShareLogin mShareLogin_WeiBo;
    private LTBaseShareLogin mShare_Facebook;
    private LTBaseShareLogin mShare_Twitter;
    private LTBaseShareLogin mShare_SystemShare;

    private Activity mActivity;
    private LTBaseShareDialog mLTBaseShareDialog;

    private final String Class_Name_WeChat ="com.zenmelin.android.channels.ShareLogin.WeChat.LTShareLoginWeChat";
    private final String Class_Name_QQ = "com.zenmelin.android.channels.ShareLogin.QQ.LTShareLoginQQ";
    private final String Class_Name_WeiBo ="com.zenmelin.android.channels.ShareLogin.WeiBo.LTShareLoginWeibo";
    private final String Class_Name_Facebook = "com.zenmelin.android.channels.Share.facebook.LTShareFacebook";
    private final String Class_Name_Twitter = "com.zenmelin.android.channels.Share.twitter.LTShareTwitter";
    private final String Class_Name_SystemShare = "com.zenmelin.android.channels.Share.system.LTShareSystem";


    /**
     * Items in the most recently built picker list. sendShare indexes into it by click position,
     * so a later share call that rebuilds it changes what an already open dialog's positions refer
     * to.
     */
    private ArrayList<LTBaseShareItemNode> shareDialogItem;

    /**
     * Overwritten by every share entry point that gets a non-null callback, so only the newest
     * caller receives failures from the cancel listener and LTBaseShareFail.
     */
    private LTShareCallback mLTShareCallback;

    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the picker reports failure with the unknown type and flag 0. The helper
            // delivers it only if a callback has been stored.
            LTBaseShareFail(LTShareParams.Share_Type_Unkown ,0);
        }
    };


    /**
     * Must be called before any other method, because mActivity and mLTBaseShareDialog are later
     * used without null checks. Channels are created, then initialized in the order WeChat, QQ,
     * Weibo, Facebook, Twitter, system.
     */
    @Override
    public void Init(Activity activity) {

        Logs.i("ltshareLogin" ," Init Ver:50009.004");
        this.mActivity = activity;

        // The cast sits outside init_BaseClass's try block, so a loaded class that does not extend
        // LTBaseShareLogin throws ClassCastException out of Init instead of yielding null.
        mShareLogin_Wechat = (LTBaseShareLogin) init_BaseClass(Class_Name_WeChat);
        mShareLogin_QQ = (LTBaseShareLogin) init_BaseClass(Class_Name_QQ);
        mShareLogin_WeiBo = (LTBaseShareLogin) init_BaseClass(Class_Name_WeiBo);

        mShare_Facebook = (LTBaseShareLogin) init_BaseClass(Class_Name_Facebook);
        mShare_Twitter = (LTBaseShareLogin) init_BaseClass(Class_Name_Twitter);
        mShare_SystemShare = (LTBaseShareLogin) init_BaseClass(Class_Name_SystemShare);

        /********* 初始化各子类 ****************/
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.Init(activity);
        if (mShareLogin_QQ != null)mShareLogin_QQ.Init(activity);
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.Init(activity);

        if (mShare_Facebook != null)mShare_Facebook.Init(activity);
        if (mShare_Twitter != null)mShare_Twitter.Init(activity);
        if (mShare_SystemShare != null)mShare_SystemShare.Init(activity);


        // Built after the channels and reused by every later dialog-based share. It holds the
        // cancel listener above.
        mLTBaseShareDialog = new LTBaseShareDialog(activity, mOnCancelListener);
    }


    /**
     * Loads a class by fully qualified name and creates it through its accessible no-argument
     * constructor. It returns null for an empty name or when any exception is raised, so an absent
     * module disables that channel rather than stopping Init.
     */
    private Object init_BaseClass(String classname)
    {
        Object object = null;
        Logs.i("ltshareLogin" ," init_BaseClass classname = " + classname);
        if (LTSDKUtils.isEmpty(classname))return null;
        try {
            Class channelClass = Class.forName(classname);
            object = channelClass.newInstance();

        } catch(InstantiationException e){
            Logs.i("ltshareLogin"," init_BaseClass InstantiationException classname = " + classname);
            object = null;
        }
        catch(IllegalAccessException e)
        {
            Logs.i("ltshareLogin"," init_BaseClass IllegalAccessException classname = " + classname);
            object = null;
        }
        catch(ClassNotFoundException e){
            Logs.i("ltshareLogin"," init_BaseClass ClassNotFoundException classname = " + classname);
            object = null;
        }catch(Exception e){
            Logs.i("ltshareLogin"," init_BaseClass Exception classname = " + classname);
            object = null;
        }

        return object;

    }


    /*                      Activity 生命周期， 转发给各个已加载的渠道                                                             */
    @Override
    public void onCreate(Bundle savedInstanceStateBundle) {
        // Lifecycle calls go to each loaded channel in the same order used by Init, and null
        // channels are skipped.
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.onCreate(savedInstanceStateBundle);
        if (mShareLogin_QQ != null)mShareLogin_QQ.onCreate(savedInstanceStateBundle);
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.onCreate(savedInstanceStateBundle);

        if (mShare_Facebook != null)mShare_Facebook.onCreate(savedInstanceStateBundle);
        if (mShare_Twitter != null)mShare_Twitter.onCreate(savedInstanceStateBundle);
        if (mShare_SystemShare != null)mShare_SystemShare.onCreate(savedInstanceStateBundle);
    }

    @Override
    public void Destroyed() {
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.Destroyed();
        if (mShareLogin_QQ != null)mShareLogin_QQ.Destroyed();
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.Destroyed();

        if (mShare_Facebook != null)mShare_Facebook.Destroyed();
        if (mShare_Twitter != null)mShare_Twitter.Destroyed();
        if (mShare_SystemShare != null)mShare_SystemShare.Destroyed();
    }

    @Override
    public void onStart() {
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.onStart();
        if (mShareLogin_QQ != null)mShareLogin_QQ.onStart();
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.onStart();

        if (mShare_Facebook != null)mShare_Facebook.onStart();
        if (mShare_Twitter != null)mShare_Twitter.onStart();
        if (mShare_SystemShare != null)mShare_SystemShare.onStart();
    }

    @Override
    public void onResume() {
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.onResume();
        if (mShareLogin_QQ != null)mShareLogin_QQ.onResume();
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.onResume();

        if (mShare_Facebook != null)mShare_Facebook.onResume();
        if (mShare_Twitter != null)mShare_Twitter.onResume();
        if (mShare_SystemShare != null)mShare_SystemShare.onResume();
    }

    @Override
    public void onPause() {
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.onPause();
        if (mShareLogin_QQ != null)mShareLogin_QQ.onPause();
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.onPause();

        if (mShare_Facebook != null)mShare_Facebook.onPause();
        if (mShare_Twitter != null)mShare_Twitter.onPause();
        if (mShare_SystemShare != null)mShare_SystemShare.onPause();
    }

    @Override
    public void onStop() {
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.onStop();
        if (mShareLogin_QQ != null)mShareLogin_QQ.onStop();
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.onStop();

        if (mShare_Facebook != null)mShare_Facebook.onStop();
        if (mShare_Twitter != null)mShare_Twitter.onStop();
        if (mShare_SystemShare != null)mShare_SystemShare.onStop();
    }

    @Override
    public void onRestart() {
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.onRestart();
        if (mShareLogin_QQ != null)mShareLogin_QQ.onRestart();
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.onRestart();

        if (mShare_Facebook != null)mShare_Facebook.onRestart();
        if (mShare_Twitter != null)mShare_Twitter.onRestart();
        if (mShare_SystemShare != null)mShare_SystemShare.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.onConfigurationChanged(newConfig);
        if (mShareLogin_QQ != null)mShareLogin_QQ.onConfigurationChanged(newConfig);
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.onConfigurationChanged(newConfig);

        if (mShare_Facebook != null)mShare_Facebook.onConfigurationChanged(newConfig);
        if (mShare_Twitter != null)mShare_Twitter.onConfigurationChanged(newConfig);
        if (mShare_SystemShare != null)mShare_SystemShare.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.onNewIntent(intent);
        if (mShareLogin_QQ != null)mShareLogin_QQ.onNewIntent(intent);
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.onNewIntent(intent);

        if (mShare_Facebook != null)mShare_Facebook.onNewIntent(intent);
        if (mShare_Twitter != null)mShare_Twitter.onNewIntent(intent);
        if (mShare_SystemShare != null)mShare_SystemShare.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every loaded channel receives every result, whatever the requestCode, so each channel is
        // left to pick out its own requests.
        if (mShareLogin_Wechat != null)mShareLogin_Wechat.onActivityResult(requestCode, resultCode, data);
        if (mShareLogin_QQ != null)mShareLogin_QQ.onActivityResult(requestCode, resultCode, data);
        if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.onActivityResult(requestCode, resultCode, data);

        if (mShare_Facebook != null)mShare_Facebook.onActivityResult(requestCode, resultCode, data);
        if (mShare_Twitter != null)mShare_Twitter.onActivityResult(requestCode, resultCode, data);
        if (mShare_SystemShare != null)mShare_SystemShare.onActivityResult(requestCode, resultCode, data);
    }
    /*                          Activity 生命周期                                          */



    /**
    * 分享方法 ， 直接调用指定渠道分享，渠道不存在时通过回调返回失败
    *
    * 参数：
    *          type          ：  分享渠道
    *               1       // QQ分享
    *               2       // QQ空间分享
    *               3       // 微信聊天分享
    *               4       // 微信朋友圈分享
    *               5       // 微博分享
    *               6       // facebook分享
    *               7       // 推特分享
    *               8       // 系统自带分享
    *
    *           params       ：  分享参数
    *
    *           callback     ：  回调接口，为null时不分享
    **/
    @Override
    public void LTBaseSendShare( int type, LTShareParams params, LTShareCallback callback) {
        // A null callback returns before mLTShareCallback is touched, so any earlier callback
        // stays stored.
        if (callback ==null)
        {
            Logs.f("ltshareLogin" , "LTBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        // Stored before routing so a later dialog cancel, or a failure from the helper, reaches
        // this caller.
        mLTShareCallback = callback;
        Logs.i("ltshareLogin" , "LTBaseManage type = " + type);
        // params is dereferenced here, so a null params throws before any routing happens.
        Logs.i("ltshareLogin" , "LTBaseManage logValue = " + params.toString());

        //直接打开特定平台分享
        switch(type)
        {
            // QQ and Qzone share one channel, which gets the original type to tell them apart.
            // When the channel is missing, failure is reported directly on the calling thread,
            // unlike the helper's UI-thread post.
            case LTShareParams.Share_Type_QQ:   //QQ分享
            case LTShareParams.Share_Type_Qzone:  //qq空间分享
            {
                if (mShareLogin_QQ != null)mShareLogin_QQ.LTBaseSendShare(type, params, callback);
                else
                {
                    Logs.f("ltshareLogin" , " apk内不支持QQ渠道分享， 请打包以后使用此功能或联系技术支持");
                    if (callback != null)callback.LTBaseShareFail(type , 0);
                }
            }
            break;
            
            // Both WeChat targets go to the WeChat channel with the type unchanged.
            case LTShareParams.Share_Type_WeChat:  //微信好友分享  
            case LTShareParams.Share_Type_WeChatLine:  //微信朋友圈分享 
            {
                if (mShareLogin_Wechat != null)mShareLogin_Wechat.LTBaseSendShare(type, params, callback);
                else
                {
                    Logs.f("ltshareLogin" , " apk内不支持微信渠道分享， 请打包以后使用此功能或联系技术支持");
                    if (callback != null)callback.LTBaseShareFail(type , 0);
                }
            }
            break;

            // Weibo has a single type. A missing channel fails synchronously with that type and
            // flag 0.
            case LTShareParams.Share_Type_SinaWeiBo: {  //微博分享
                if (mShareLogin_WeiBo!= null)mShareLogin_WeiBo.LTBaseSendShare(type, params, callback);
                else
                {
                    Logs.f("ltshareLogin" , " apk内不支持微博渠道分享， 请打包以后使用此功能或联系技术支持");
                    if (callback != null)callback.LTBaseShareFail(type , 0);
                }
            }
            break;

            case LTShareParams.Share_Type_Facebook:{  //facebook分享
                if (mShare_Facebook != null)mShare_Facebook.LTBaseSendShare(type, params, callback);
                else
                {
                    Logs.f("ltshareLogin" , " apk内不支持facebook渠道分享， 请打包以后使用此功能或联系技术支持");
                    if (callback != null)callback.LTBaseShareFail(type , 0);
                }
            }break;

            case LTShareParams.Share_Type_Twitter: {  //推特分享
                if (mShare_Twitter != null) mShare_Twitter.LTBaseSendShare(type, params, callback);
                else {
                    Logs.f("ltshareLogin", " apk内不支持twitter渠道分享， 请打包以后使用此功能或联系技术支持");
                    if (callback != null) callback.LTBaseShareFail(type, 0);
                }
            }
            break;
            // The system share follows the same pattern: it forwards when loaded and otherwise
            // fails at once through the given callback.
            case LTShareParams.Share_Type_System: {  //系统分享
                Logs.f("ltshareLogin" , " 准备进行系统分享");
                if (mShare_SystemShare!= null) mShare_SystemShare.LTBaseSendShare(type, params, callback);
                else {
                    Logs.f("ltshareLogin", " apk内不支持系统分享， 请打包以后使用此功能或联系技术支持");
                    if (callback != null) callback.LTBaseShareFail(type, 0);
                }
            }
            break;
            // Unrecognized types, including the unknown type, start no share and invoke no
            // callback.
            default:
            break;
        }
    }

    /**
     * 分享方法 ，
     * 使用默认弹框样式供用户选择特定平台分享，
     * 只有一个可用渠道时直接分享，没有可用渠道时返回失败
     **/
    @Override
    public void LTBaseSendShare(LTShareParams params, LTShareCallback callback) {
        // A null callback returns without building the list or showing the dialog.
        if (callback == null) {
            Logs.f("ltshareLogin", "LTBaseManage callback = null ,回调为null 不允许分享");
            return;
        } else {
            Logs.f("ltshareLogin", "LTBaseManage LTBaseSendShare start ");
        }

        // The callback is stored before the list is built, so the no-channel failure below and a
        // later cancel both reach it.
        mLTShareCallback = callback;
        // Rebuilt on each call from the loaded channels and the share flag. Building it can also
        // write a default title into params.
        shareDialogItem = getShareDialogItem(params);
        if (shareDialogItem.size() > 0) {
            // With exactly one eligible item the picker is skipped. For example, if only the
            // system channel is loaded, sendShare(0) dispatches the system share at once.
            if (shareDialogItem.size() == 1) {
                sendShare(0, params);
            } else
                mLTBaseShareDialog.reShape(mActivity, shareDialogItem, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendShare(position, params);
                            }
                        });
                    }
                });
        } else {
            // An empty list means no loaded channel fits, and failure is posted to the UI thread
            // with the unknown type.
            Logs.f("ltshareLogin", " apk内不支持任何渠道分享， 请打包以后使用此功能或联系技术支持");
            LTBaseShareFail(LTShareParams.Share_Type_Unkown, 0);
        }
    }

    /**
     * Dismisses the dialog, even on the single-item path where it was never shown. It then
     * re-enters the typed overload with the chosen item's type and the stored callback, so routing
     * and missing-channel failures are handled in one place.
     */
    private void sendShare(int position, LTShareParams params){
        mLTBaseShareDialog.dismiss();
        LTBaseSendShare(shareDialogItem.get(position).getShareType(), params, mLTShareCallback);
    }




    /**
     * 只保存回调，不进行分享
     **/
    @Override
    public void LTBaseSendShareTask(int shareType, String shareTaskNO, LTShareParams shareParams, LTShareCallback callback)
    {
        // A null callback returns without replacing the stored one.
        if (callback ==null) {
            Logs.f("ltshareLogin", "LTBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        // Only the callback is recorded. shareType, shareTaskNO and shareParams are not read, and
        // nothing is dispatched.
        mLTShareCallback = callback;

    }

    /**
     * 弹出分享框，选择后只关闭弹框
     **/
    @Override
    public void LTBaseSendShareTask( String shareTaskNO, LTShareParams shareParams, LTShareCallback callback)
    {
        if (callback ==null) {
            Logs.f("ltshareLogin", "LTBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        // The stored callback receives failures from the empty-list case below or from a later
        // cancel of this dialog.
        mLTShareCallback = callback;
        shareDialogItem = getShareDialogItem(shareParams);
        if (shareDialogItem.size() > 0) {
            // Shows the same picker as the dialog share, but a click only dismisses it. The chosen
            // type is not dispatched, and the callback hears nothing from the click.
            mLTBaseShareDialog.reShape(mActivity, shareDialogItem, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                {
                    mLTBaseShareDialog.dismiss();
                }
            });
        } else {
            Logs.f("ltshareLogin", " apk内不支持任何渠道分享， 请打包以后使用此功能或联系技术支持");
            LTBaseShareFail(LTShareParams.Share_Type_Unkown, 0);
        }

    }

    /**
     * Builds picker items in the fixed order QQ entries, the WeChat pair, Weibo, Facebook,
     * Twitter, system. Each list position equals the dialog position that sendShare later reads.
     */
    private ArrayList<LTBaseShareItemNode> getShareDialogItem(LTShareParams params)
    {
        ArrayList<LTBaseShareItemNode> list = new ArrayList<LTBaseShareItemNode>();
        // The flag is compared by calling equals on the constants, so a null or unrecognized flag
        // adds no QQ items but still lets Facebook through.
        String shareFlag = params.getShareFlag();
        if (mShareLogin_QQ != null)
        {
            // A text-only share offers Qzone but not QQ.
            if (LTShareParams.Share_Flag_Text.equals(shareFlag))
                list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QZONE") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_qzone") , LTShareParams.Share_Type_Qzone));
            else if (LTShareParams.Share_Flag_TextImage.equals(shareFlag)){
                // A text-plus-image share offers both QQ and Qzone.
                list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QQ") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_qq") , LTShareParams.Share_Type_QQ));
                list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QZONE") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_qzone") , LTShareParams.Share_Type_Qzone));
            }
            else if (LTShareParams.Share_Flag_Link.equals(shareFlag)) {

                if (LTSDKUtils.isEmpty(params.getShareTitle())) {//如果用户未设置分享标题，那么分享便使用当前游戏名称作为标题
                    // The title is set on the caller's params object while the list is built,
                    // before the user picks anything.
                    String label = LTSDKUtils.getAppName(mActivity);//获取当前游戏名称
                    params.setShareTitle(label);
                }

                list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QQ") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_qq") , LTShareParams.Share_Type_QQ));
                // Qzone is dropped only when both paths are empty. For example, an empty image
                // path with a thumbnail set still adds Qzone.
                if (!(LTSDKUtils.isEmpty(params.getShareImagepath())         //图片路径与缩略图路径都为空时，不允许分享到qq空间
                        && LTSDKUtils.isEmpty(params.getShareThumbImage()) ) )
                {
                    list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QZONE") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_qzone") , LTShareParams.Share_Type_Qzone));
                }
            }
        }
        if (mShareLogin_Wechat != null)
        {

            // WeChat adds both chat and moments entries for every flag.
            list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_WX") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_wechat") , LTShareParams.Share_Type_WeChat));
            list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_PY") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_wechatmoments") , LTShareParams.Share_Type_WeChatLine));
        }


        if (mShareLogin_WeiBo!= null)
        {
            // Weibo is offered for every flag whenever its channel is loaded.
            list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_WB") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_sinaweibo") , LTShareParams.Share_Type_SinaWeiBo));
        }

        if (mShare_Facebook != null)
        {
            // With a null flag the equals check is false, so Facebook is still offered.
            if (!LTShareParams.Share_Flag_Text.equals(shareFlag)) //当且仅当不是分享文字的时候， 才会允许用户分享FaceBook
                list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_FB") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_fbmoments") , LTShareParams.Share_Type_Facebook));
        }

        if (mShare_Twitter != null)
        {
            // Twitter and the system share are offered for every flag whenever their channels are
            // loaded.
            list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_Twitter") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_twitter") , LTShareParams.Share_Type_Twitter));
        }
        if (mShare_SystemShare != null)
        {
            list.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_SystemShare") , LTRhelperUtil.getDrawableResIDByName(mActivity , "ltsharebase_logo_systemshare") , LTShareParams.Share_Type_System));
        }


        return list;
    }


    /**
     * Posts failure to the UI thread through the stored callback, and only logs when none has been
     * stored. The field is read when the runnable runs, so a callback stored in between receives
     * it.
     */
    private void LTBaseShareFail(final int type , final  int flag)
    {
        Logs.f("ltshareLogin" , " LTBaseShareFail type = " + type + " flag = " + flag);
        if (mLTShareCallback!= null)
        {
            //在主线程中回调失败
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLTShareCallback.LTBaseShareFail(type , flag);
                }
            });

        }
    }


    @Override
    public void Login(int loginType, LTLoginCallback callback) {
        Logs.f("ltshareLogin" , " Login... loginType="+loginType);
        switch (loginType){
            case LTShareParams.Login_Type_QQ:  //QQ登录
                if(mShareLogin_QQ != null){
                    mShareLogin_QQ.Login(loginType, callback);
                }
                break;
            case LTShareParams.Login_Type_WeChat:  //微信登录
                if (mShareLogin_Wechat != null){
                    mShareLogin_Wechat.Login(loginType, callback);
                }
                break;
            case LTShareParams.Login_Type_WeiBo:  //微博登录
                if (mShareLogin_WeiBo != null){
                    mShareLogin_WeiBo.Login(loginType, callback);
                }
                break;
            default:
                break;

        }
    }


    @Override
    public void Logout() {
        if (mShareLogin_QQ != null){
            mShareLogin_QQ.Logout();
        }
    }

}
