/*
 * Reads the real user id from a process's status file by scanning its lines for the "Uid:" line.
 */
package com.calteno.explore.process.models;

import java.io.IOException;

/**
 * The status file of a process (/proc/[pid]/status).
 */
public final class Status extends ProcFile {

    public static Status get(int pid) throws IOException {
        return new Status(String.format("/proc/%d/status", pid));
    }

    private Status(String path) throws IOException {
        super(path);
    }

    /**
     * The real user id, the first number of the "Uid:" line; -1 if there is none.
     */
    public int getUid() {
        for (String line : content.split("\n")) {
            if (line.startsWith("Uid:")) {
                // Drops the "Uid:" label and splits on whitespace:
                // "Uid:\t10123\t10123\t10123\t10123" gives 10123.
                return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
            }
        }
        return -1;
    }
}
