/*
 * Carries one permission guide entry as four ints: a type plus title, description and icon
 * resource ids. As a Parcelable, it writes the fields in a fixed order and the Parcel constructor
 * reads them back in that same order.
 */
package com.calteno.explore.data.permissionguide;

import android.os.Parcel;
import android.os.Parcelable;

import com.calteno.explore.StringDecoder;

public class PermissionGuideInfo implements Parcelable {
    public int type;
    public int titleRes;
    public int descRes;
    public int iconRes;

    @Override
    public String toString() {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + titleRes +
                StringDecoder.decode("") + descRes +
                StringDecoder.decode("") + iconRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; swapping two writes
        // would silently swap the field values on the receiving side.
        dest.writeInt(this.type);
        dest.writeInt(this.titleRes);
        dest.writeInt(this.descRes);
        dest.writeInt(this.iconRes);
    }

    protected PermissionGuideInfo(Parcel in) {
        this.type = in.readInt();
        this.titleRes = in.readInt();
        this.descRes = in.readInt();
        this.iconRes = in.readInt();
    }

    public static final Creator<PermissionGuideInfo> CREATOR = new Creator<PermissionGuideInfo>() {
        @Override
        public PermissionGuideInfo createFromParcel(Parcel source) {
            return new PermissionGuideInfo(source);
        }

        @Override
        public PermissionGuideInfo[] newArray(int size) {
            return new PermissionGuideInfo[size];
        }
    };
}
