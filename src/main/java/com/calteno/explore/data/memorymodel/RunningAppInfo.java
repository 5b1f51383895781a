/*
 * Describes one running app found by a memory scan: its process ids, uid, process and package
 * names, a score used for ordering, and whether it is a system app. The system flag is taken from
 * the ApplicationInfo flags when the object is built. compareTo orders higher scores first.
 * CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.calteno.explore.data.memorymodel;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.calteno.explore.StringDecoder;

import java.util.Arrays;

public class RunningAppInfo extends BaseJunkInfo implements Comparable<RunningAppInfo> {

    /**
     * pid列表
     */
    public int[] pids;
    /**
     * id
     */
    public int uid;
    /**
     * 进程名字
     */
    public String processName;
    /**
     * 包名
     */
    public String packageName;
    /**
     * 优先级
     */
    public int score;
    /**
     * 是否为系统进程
     */
    public boolean systemApp;
    public ApplicationInfo appInfo;

    @Override
    public int compareTo(RunningAppInfo arg0) {
        int pri = score;
        int pri1 = arg0.score;
        // Reversed comparison so that sorting puts higher scores first: scores 5 and 3 give -1,
        // which places the score-5 app ahead.
        return pri < pri1 ? 1 : (pri == pri1) ? 0 : -1;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + Arrays.toString(pids)
                + StringDecoder.decode("") + uid + StringDecoder.decode("") + processName + "'"
                + StringDecoder.decode("") + packageName + "'" + StringDecoder.decode("") + score
                + StringDecoder.decode("") + systemApp + StringDecoder.decode("") + appInfo
                + "}";
    }

    public RunningAppInfo(int[] pids, int uid, String processName, String packageName, int score,
                          Drawable icon, ApplicationInfo appInfo) {
        this.pids = pids;
        this.uid = uid;
        this.processName = processName;
        this.packageName = packageName;
        this.score = score;
        // Tests the FLAG_SYSTEM bit, so appInfo must be non-null or construction throws
        // NullPointerException.
        systemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        this.appInfo = appInfo;
        setSelected(true);
    }

    private RunningAppInfo(Parcel src) {
    }

    public static final Parcelable.Creator<RunningAppInfo> CREATOR = new Parcelable.Creator<RunningAppInfo>() {
        @Override
        public RunningAppInfo[] newArray(int size) {
            return new RunningAppInfo[size];
        }

        @Override
        public RunningAppInfo createFromParcel(Parcel in) {
            return new RunningAppInfo(in);
        }

    };

}
