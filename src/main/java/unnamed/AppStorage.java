/*
 * Two settings read by key through ConfigManager.
 */
package unnamed;

// Settings of the security scan and the Wi-Fi speed test, read from the remote config like the app's other ones.
public class AppStorage {
    public static final String SCAN_DELAY_KEY = "scan_delay_millis";
    public static final String SPEED_TEST_URL_KEY = "speed_test_url";

    // how long the cloud scan may take before the local scan steps in
    public static long getScanDelayMillis() {
        // 6000 ms is passed to ConfigManager as the fallback value.
        return ConfigManager.getLongValue(SCAN_DELAY_KEY, 6000L);
    }

    // empty: the speed test's own URL
    public static String getSpeedTestUrl() {
        return ConfigManager.getConfigValue(SPEED_TEST_URL_KEY);
    }
}
