/*
 * Immutable record of one process, holding its pid, owning uid and name, all fixed at
 * construction.
 */
package com.calteno.explore.data.memorymodel;

public class ProcessEntry {
    public final int pid;
    public final int uid;
    public final String name;

    public ProcessEntry(int pid, int uid, String name) {
        this.pid = pid;
        this.uid = uid;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
