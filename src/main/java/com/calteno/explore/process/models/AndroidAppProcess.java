package com.calteno.explore.process.models;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.calteno.explore.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import unnamed.AppLogger;

/**
 * An Android app process.
 * <p>
 *     This is a {@link AndroidProcess} with additional information, such as whether the process
 *     is currently running as a foreground process or a background process, and its uid.
 * </p>
 */
public class AndroidAppProcess extends AndroidProcess {

    private static final boolean cgroupAvailable = new File(StringDecoder.decode("")).exists();

    private static final Pattern processNamePattern = Pattern.compile(StringDecoder.decode(""));

    /**
     * Whether this process runs in the foreground.
     */
    public final boolean isForeground;

    /**
     * UID of the process.
     */
    public final int uid;

    /**
     * Constructs an instance from a process id (pid).
     *
     * @param pid PID of the process
     * @throws NotAndroidAppProcessException If the pid does not represent an Android app process
     * @throws IOException If a read error occurred
     */
    public AndroidAppProcess(int pid) throws IOException, NotAndroidAppProcessException {
        super(pid);
        if (name == null) {
            throw new NotAndroidAppProcessException(pid);
        }
        if (!processNamePattern.matcher(name).matches()) {
            throw new NotAndroidAppProcessException(pid);
        }
        if (!(new File(StringDecoder.decode(""), getProcessName())).exists()) {
            throw new NotAndroidAppProcessException(pid);
        }

        boolean foreground;
        int tmpUid;
        if (!cgroupAvailable) {

            Stat stat = getStat();
            Status status = getStatus();

            foreground = stat.policy() == 0;
            tmpUid = status.getUid();

            AppLogger.log(StringDecoder.decode(""), name, pid, tmpUid, foreground);

        } else {
            Cgroup cgroup = getCgroup();

            ControlGroup uidGroup = cgroup.getGroup(StringDecoder.decode(""));
            ControlGroup stateGroup = cgroup.getGroup(StringDecoder.decode(""));

           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (stateGroup != null && uidGroup != null &&
                        uidGroup.cgroupPath.contains(StringDecoder.decode(""))) {
                    foreground = !stateGroup.cgroupPath.contains(StringDecoder.decode(""));
                    try {
                        tmpUid = Integer.parseInt(uidGroup.cgroupPath.split(StringDecoder.decode(""))[1]
                                .replace(StringDecoder.decode(""), ""));
                    } catch (Exception e) {
                        tmpUid = getStatus().getUid();
                    }

                    AppLogger.log(StringDecoder.decode(""), name, pid, tmpUid, foreground,uidGroup.toString(), stateGroup.toString());
                } else {
                    throw new NotAndroidAppProcessException(pid);
                }
            } else {
                if (stateGroup != null && uidGroup != null &&
                        stateGroup.cgroupPath.contains(StringDecoder.decode(""))) {
                    foreground = !stateGroup.cgroupPath.contains(StringDecoder.decode(""));
                    try {
                        tmpUid = Integer.parseInt(uidGroup.cgroupPath.substring(
                                uidGroup.cgroupPath.lastIndexOf(StringDecoder.decode("")) + 1));
                    } catch (Exception e) {
                        tmpUid = getStatus().getUid();
                    }
                    AppLogger.log(StringDecoder.decode(""), name, pid, tmpUid, foreground,uidGroup.toString(), stateGroup.toString());
                } else {
                    throw new NotAndroidAppProcessException(pid);
                }
            }
        }
        isForeground = foreground;
        uid = tmpUid;
    }

    /**
     * Get the name of this app process.
     *
     * @return The first part of the process name.
     */
    public String getProcessName() {
        String[] arr = name.split(StringDecoder.decode(""));
        return arr[0];
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte((byte)(isForeground ? 1 : 0));
        out.writeInt(uid);
    }

    protected AndroidAppProcess(Parcel in) {
        super(in);
        this.isForeground = in.readByte() != 0;
        this.uid = in.readInt();
    }

    public static final Creator<AndroidAppProcess> CREATOR = new Creator<AndroidAppProcess>() {
        @Override
        public AndroidAppProcess createFromParcel(Parcel source) {
            return new AndroidAppProcess(source);
        }

        @Override
        public AndroidAppProcess[] newArray(int size) {
            return new AndroidAppProcess[size];
        }
    };

    /**
     * An exception that indicates that the process is not a Android app process.
     */
    public static final class NotAndroidAppProcessException extends Exception {
        public NotAndroidAppProcessException(int pid) {
            super(String.format(StringDecoder.decode(""), pid));
        }
    }
}
