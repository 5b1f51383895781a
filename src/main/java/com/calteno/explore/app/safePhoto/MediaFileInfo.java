/*
 * Describes one media file by path, type tag, parent directory and modification time, and lets it
 * travel inside Android parcels. Equality rests on path and type while hashing uses the path
 * alone, so equal objects always hash alike.
 */
package com.calteno.explore.app.safePhoto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class MediaFileInfo implements Parcelable {

    public String path;
    public String parentPath;
    public String type;
    public long dateModified;

    /**
     * The parent comes from File.getParent: "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM", while a
     * path with no separator, or an empty or null path, leaves parentPath null.
     */
    public MediaFileInfo(String path, String type, long dateModified) {
        this.path = path;
        if (TextUtils.isEmpty(path))
            this.parentPath = null;
        else {
            File file = new File(path);
            this.parentPath = file.getParent();
        }
        this.type = type;
        this.dateModified = dateModified;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(MediaFileInfo.class != obj.getClass())
            return false;
        MediaFileInfo another = (MediaFileInfo) obj;
        if(!this.path.equals(another.path))
            return false;
        if(!this.type.equals(another.type))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.path == null ? 0 : this.path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below, which reads path, type,
        // parentPath, then dateModified.
        dest.writeString(this.path);
        dest.writeString(this.type);
        dest.writeString(this.parentPath);
        dest.writeLong(this.dateModified);
    }

    protected MediaFileInfo(Parcel in) {
        this.path = in.readString();
        this.type = in.readString();
        // parentPath is restored as written rather than derived again from path.
        this.parentPath = in.readString();
        this.dateModified = in.readLong();
    }

    public static final Creator<MediaFileInfo> CREATOR = new Creator<MediaFileInfo>() {
        @Override
        public MediaFileInfo createFromParcel(Parcel source) {
            return new MediaFileInfo(source);
        }

        @Override
        public MediaFileInfo[] newArray(int size) {
            return new MediaFileInfo[size];
        }
    };
}
