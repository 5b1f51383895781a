/*
 * Builds a process model for this JVM's own pid and checks it against the kernel's /proc/self
 * files: the comm name, the owner uid and a scheduling policy of 0, which is the normal policy on
 * Linux.
 */
package com.calteno.explore.process.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/** A running process read from /proc: this test's own JVM. */
public class AndroidProcessTest {
    @Test
    public void readsNameUidAndPolicyOfAProcess() throws Exception {
        int pid = (int) ProcessHandle.current().pid();
        String comm = new String(Files.readAllBytes(Paths.get("/proc/self/comm"))).trim();

        // the cmdline path is hidden (""), so the name comes from the stat file
        AndroidProcess process = new AndroidProcess(pid);
        assertEquals(comm, process.name);
        assertEquals(Files.getAttribute(Paths.get("/proc/self"), "unix:uid"), process.getStatus().getUid());
        assertEquals(0, process.getStat().policy());
    }
}
