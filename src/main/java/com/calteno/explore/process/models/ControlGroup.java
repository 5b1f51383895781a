/*
 * Parses one line of a process cgroup listing into a hierarchy id, a subsystems string and a path,
 * and carries these three fields across parcels. Cgroup builds one entry per line and skips any
 * line whose parse throws.
 */
package com.calteno.explore.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.calteno.explore.StringDecoder;

/**
 * An entry in a {@link Cgroup}.
 */
public class ControlGroup implements Parcelable {

    /**
     * Id of the hierarchy this line represents.
     */
    public final int hierarchyId;

    /**
     * Subsystems bound to the hierarchy.
     */
    public final String subsystems;

    /**
     * Control group in the hierarchy to which the process belongs to.
     */
    public final String cgroupPath;

    /**
     * Takes the first three split fields. A non-numeric first field throws NumberFormatException,
     * and fewer than three fields throws ArrayIndexOutOfBoundsException.
     */
    protected ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
        String[] groups = line.split(StringDecoder.decode(""));
        hierarchyId = Integer.parseInt(groups[0]);
        subsystems = groups[1];
        cgroupPath = groups[2];
    }

    @Override
    public String toString() {
        return String.format(StringDecoder.decode(""),
                hierarchyId, subsystems, cgroupPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order matches the reads in the Parcel constructor below.
        out.writeInt(this.hierarchyId);
        out.writeString(this.subsystems);
        out.writeString(this.cgroupPath);
    }

    protected ControlGroup(Parcel in) {
        hierarchyId = in.readInt();
        subsystems = in.readString();
        cgroupPath = in.readString();
    }

    public static final Creator<ControlGroup> CREATOR = new Creator<ControlGroup>() {
        @Override
        public ControlGroup createFromParcel(Parcel source) {
            return new ControlGroup(source);
        }

        @Override
        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };
}
