package com.calteno.explore.process.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calteno.explore.StringDecoder;

import java.io.IOException;

/**
 * A base class to give basic information about a running process.
 */
public class AndroidProcess implements Parcelable {

    /**
     * Name of the process.
     */
    public final String name;

    /**
     * Process ID
     */
    public final int pid;

    /**
     * Constructs an instances from a process id (pid).
     *
     * @param pid PID of the process
     * @throws IOException If a read error occurred
     */
    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        this.name = readProcessName(pid);
    }

    static String readProcessName(int pid) throws IOException {
        String cmdline = null;
        try {
            cmdline = ProcFile.readFile(String.format(StringDecoder.decode(""), pid)).trim();
        } catch (IOException e) {
            // Falls back to the name from the process stat below.
        }
        String processName;
        if (TextUtils.isEmpty(cmdline)) {
            Stat stat = Stat.get(pid);
            processName = stat.getComm();
        } else {
            processName = cmdline;
        }
        return processName;
    }

    /**
     * Get a detailed stat of this process.
     *
     * @return Stat of this process
     * @throws IOException If a read error occurred
     */
    public Stat getStat() throws IOException {
        return Stat.get(pid);
    }

    /**
     * Get the status of this process.
     *
     * @return Status of this process
     * @throws IOException If a read error occurred
     */
    public Status getStatus() throws IOException {
        return Status.get(pid);
    }

    /**
     * Get the control groups of this process.
     *
     * @return Cgroup of this process
     * @throws IOException If a read error occurred
     */
    public Cgroup getCgroup() throws IOException  {
        return Cgroup.get(pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name);
        out.writeInt(this.pid);
    }

    protected AndroidProcess(Parcel in) {
        this.name = in.readString();
        this.pid = in.readInt();
    }

    public static final Creator<AndroidProcess> CREATOR = new Creator<AndroidProcess>() {
        @Override
        public AndroidProcess createFromParcel(Parcel source) {
            return new AndroidProcess(source);
        }

        @Override
        public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };
}
