package com.calteno.explore.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.calteno.explore.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The control groups of a process.
 */
public final class Cgroup extends ProcFile {

    /**
     * Parsed entries, one {@link ControlGroup} per line of the file.
     */
    public final ArrayList<ControlGroup> groups;

    /**
     * Retrieve a Cgroup instance from a PID.
     *
     * @param pid PID of the process
     * @return A Cgroup instance
     * @throws IOException If a read error occurred
     */
    public static Cgroup get(int pid) throws IOException {
        return new Cgroup(String.format(StringDecoder.decode(""), pid));
    }

    /**
     * Find the ControlGroup instance that contains a subsystem.
     * If such subsystem cannot be found, null is returned.
     *
     * @param subsystem Subsystem to look for.
     * @return The ControlGroup instance that contains the subsystem.
     */
    public ControlGroup getGroup(String subsystem) {
        for (ControlGroup entry : groups) {
            String[] subsystems = entry.subsystems.split(StringDecoder.decode(""));
            for (String s : subsystems) {
                if (s.equals(subsystem)) {
                    return entry;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(groups);
    }

    private Cgroup(String path) throws IOException {
        super(path);

        String[] lines = content.split("\n");

        groups = new ArrayList<ControlGroup>();
        for (String line : lines) {
            try {
                groups.add(new ControlGroup(line));
            } catch (Exception e) {
                // Just ignore
            }
        }
    }

    private Cgroup(Parcel in) {
        super(in);
        this.groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    public static final Creator<Cgroup> CREATOR = new Creator<Cgroup>() {
        @Override
        public Cgroup createFromParcel(Parcel source) {
            return new Cgroup(source);
        }

        @Override
        public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };
}
