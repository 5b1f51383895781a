/*
 * Parses a process's stat line. The fields after the closing parenthesis are space-separated and
 * begin with field 3, so policy takes index 41 - 3 = 38 of them.
 */
package com.calteno.explore.process.models;

import java.io.IOException;

/**
 * The stat file of a process (/proc/[pid]/stat).
 */
public final class Stat extends ProcFile {

    public static Stat get(int pid) throws IOException {
        return new Stat(String.format("/proc/%d/stat", pid));
    }

    private Stat(String path) throws IOException {
        super(path);
    }

    /**
     * The file name of the executable, field 2 (between parentheses; it may hold spaces).
     */
    public String getComm() {
        // Using the last ')' keeps parentheses inside the name: "12 (a (b)) S ..." gives "a (b)".
        return content.substring(content.indexOf('(') + 1, content.lastIndexOf(')'));
    }

    /**
     * The scheduling policy, field 41 (0 is SCHED_NORMAL).
     */
    public int policy() {
        // the fields after the comm start with field 3
        return Integer.parseInt(content.substring(content.lastIndexOf(')') + 2).split(" ")[41 - 3]);
    }
}
