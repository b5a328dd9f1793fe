/*
 * Carries one scheduled local notification as a Parcelable, so it can travel inside an Intent's
 * bundle and be rebuilt on the receiving side. The Parcel constructor and writeToParcel must
 * handle the twelve fields in exactly the same order and with the same types; adding a field means
 * adding it at the same position in both. Booleans travel as the ints 1 and 0. The notification id
 * is not stored but worked out from pushId on every call.
 */
package com.zenmelin.sdk.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地推送数据
 * SDKService.SetLocalNotification 填写, 放进闹钟广播的 bundle("ltbaseLocalPushData")里,
 * LTBase_Push_Alarm_BroadcastReceiver 取出后交给 LTBase_Push_FireBaseNotifiCation 显示。
 * pushId 是游戏给的 KEY, 删除/覆盖都按它; notificationId 由 pushId 得出,
 * 所以同一个 KEY 的通知互相替换。
 */
public class LTPushLocalData implements Parcelable {

    /**
     * May stay null; getNotificationId then yields 0 and toString prints "null".
     */
    private String pushId;
    private String title;
    private String content;
    private String subtext;
    private String ticker;
    private boolean autocancel;
    private boolean onlyalertonce;
    /** 通知被点击时的命令与命令内容(commandContent 作为 ltbaseLaunchName 放进点击 Intent) */
    private String command;
    private String commandContent;
    private String pushChannelID;
    private String pushChannelName;
    /** 触发时间, 毫秒时间戳 */
    private long broadcastTime;

    /**
     * Used when building a push field by field; every field starts as null, false or 0 until a
     * setter runs.
     */
    public LTPushLocalData() {
    }

    protected LTPushLocalData(Parcel in) {
        pushId = in.readString();
        title = in.readString();
        content = in.readString();
        subtext = in.readString();
        ticker = in.readString();
        // Any int other than 1 reads as false, which matches the 1 or 0 that writeToParcel writes.
        autocancel = in.readInt() == 1;
        onlyalertonce = in.readInt() == 1;
        command = in.readString();
        commandContent = in.readString();
        pushChannelID = in.readString();
        pushChannelName = in.readString();
        // Read last because it is written last; reading in any other order would hand values to
        // the wrong fields or fail on a type mismatch.
        broadcastTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(subtext);
        dest.writeString(ticker);
        dest.writeInt(autocancel ? 1 : 0);
        dest.writeInt(onlyalertonce ? 1 : 0);
        dest.writeString(command);
        dest.writeString(commandContent);
        dest.writeString(pushChannelID);
        dest.writeString(pushChannelName);
        dest.writeLong(broadcastTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flag is reported.
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android calls createFromParcel when it unpacks the
     * object from a bundle or Intent.
     */
    public static final Creator<LTPushLocalData> CREATOR = new Creator<LTPushLocalData>() {
        @Override
        public LTPushLocalData createFromParcel(Parcel in) {
            return new LTPushLocalData(in);
        }

        @Override
        public LTPushLocalData[] newArray(int size) {
            return new LTPushLocalData[size];
        }
    };

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * 通知 id: pushId 的 hashCode(pushId 为空时为 0),
     * 闹钟的 requestCode 也可用它区分不同 KEY。
     */
    public long getNotificationId() {
        // The String hashCode is widened to long, so equal pushIds always give the same id. For
        // example "a" gives 97 and "ab" gives 97*31+98 = 3105; results can also be negative.
        return pushId == null ? 0 : pushId.hashCode();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public boolean isAutocancel() {
        return autocancel;
    }

    public void setAutocancel(boolean autocancel) {
        this.autocancel = autocancel;
    }

    /**
     * No setter exists for this flag, command or commandContent, so they are only filled when an
     * instance is rebuilt from a Parcel.
     */
    public boolean isOnlyalertonce() {
        return onlyalertonce;
    }

    public String getCommand() {
        return command;
    }

    public String getCommandContent() {
        return commandContent;
    }

    public String getPushChannelID() {
        return pushChannelID;
    }

    public void setPushChannelID(String pushChannelID) {
        this.pushChannelID = pushChannelID;
    }

    public String getPushChannelName() {
        return pushChannelName;
    }

    public void setPushChannelName(String pushChannelName) {
        this.pushChannelName = pushChannelName;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    @Override
    public String toString() {
        // Prints the derived notificationId next to pushId, so a log line shows which id a
        // notification used.
        return "LTPushLocalData{" +
                "pushId='" + pushId + '\'' +
                ", notificationId=" + getNotificationId() +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", subtext='" + subtext + '\'' +
                ", ticker='" + ticker + '\'' +
                ", autocancel=" + autocancel +
                ", onlyalertonce=" + onlyalertonce +
                ", command='" + command + '\'' +
                ", commandContent='" + commandContent + '\'' +
                ", pushChannelID='" + pushChannelID + '\'' +
                ", pushChannelName='" + pushChannelName + '\'' +
                ", broadcastTime=" + broadcastTime +
                '}';
    }
}
