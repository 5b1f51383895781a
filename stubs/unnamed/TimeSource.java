/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): its clock. */
package unnamed;

final class TimeSource {
    static long nanoTime() {
        return System.nanoTime();
    }
}
