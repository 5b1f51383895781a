/*
 * Abstract Parcelable base for junk-list entries such as RunningAppInfo; describeContents reports
 * that no file descriptors are carried.
 */
package com.calteno.explore.data.memorymodel;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseJunkInfo implements Parcelable {
    public BaseJunkInfo() {
        JunkType type = JunkType.APP_CACHE;
    }

    public void setSelected(boolean selected) {

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

}
