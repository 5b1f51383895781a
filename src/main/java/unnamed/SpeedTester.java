/*
 * Measures download throughput by streaming from a URL on an AsyncTask background thread and
 * reporting through SpeedCallback. The URL is decoded once when the class loads and can be
 * replaced by a non-empty value from AppStorage on each run. Progress is reported about once a
 * second, then a final result or an error; all callbacks run on the background thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.calteno.explore.StringDecoder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * 网络速度测试计算器
 *
 */

public class SpeedTester {

    private static String speedTestUrl;

    static {
        speedTestUrl = StringDecoder.decode("HBsGExtcRkMBAhYdGAoTVh5fWlNHXkUbCQZNCwkEQwECFh0YChNWHwUcARoGGUNeRVopV1xcSCtTN0ZIRgcAAB4JcQYGWVswVlEjKF1RVSQyNUo7dwEDHmdcX1IbGAFVRldEFFNZTBYaSAdBHldLVQ==");
    }

    /**
     * Returns at once; the callback is invoked later from the background thread, not the UI
     * thread.
     */
    public static void runSpeedTest(final SpeedCallback callback) {
        AsyncTask async = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                measureSpeed(callback);
                return null;
            }
        };

        async.execute();
    }

    private static void measureSpeed(SpeedCallback callback) {
        final int TIMEOUT = 10000;
        final int UPDATE_INTERVAL = 1000;
        final int CHUNK_SIZE = 256;

        long currentBytes = 0;
        long bps = 0;

        try {

            // A stored URL replaces the static one and stays in the static field for later runs,
            // even if storage is later cleared.
            String url = AppStorage.getSpeedTestUrl();
            if (url != null && !"".equals(url)) {
                speedTestUrl = url;
            }

            URL url1 = new URL(speedTestUrl);
            HttpURLConnection con = (HttpURLConnection) url1.openConnection();

            // Both timeouts are 10 seconds; a stalled connect or read throws and ends the test
            // with onDownloadError.
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);

            InputStream is = con.getInputStream();
            long start = System.currentTimeMillis();

            byte[] by = new byte[CHUNK_SIZE];
            long interval_started = System.currentTimeMillis();
            while (true) {
                int size = is.read(by);
                if (size == -1) {
                    break;
                }

                currentBytes += size;

                long current = System.currentTimeMillis();
                long diff = current - start;
                // Clamping to 1 ms avoids division by zero when the first chunk arrives in the
                // same millisecond as start.
                if (diff == 0) {
                    diff = 1;
                }

                // Rate in bytes per second: 512,000 bytes after 2,000 ms gives 512000 × 1000 /
                // 2000 = 256,000.
                bps = (currentBytes * 1000) / diff;

                long interval_time = current - interval_started;
                // An update is sent only once more than 1,000 ms have passed since the last one,
                // so a download shorter than a second gets no progress call.
                if (interval_time > UPDATE_INTERVAL) {
                    callback.onDownloadSpeedUpdate(bps);
                    interval_started = current;
                }

                // Reading stops after 10 seconds even if the stream has more data, which caps the
                // test length.
                if (diff > TIMEOUT) {
                    break;
                }

            }

            is.close();

            long stop = System.currentTimeMillis();
            long diff = stop - start;
            // Recomputes over the full run; if no time passed, the last in-loop value is kept.
            if (diff > 0) {
                bps = (currentBytes * 1000) / diff;
            }

        } catch (Exception e) {
            // Any failure reports only onDownloadError, and the return prevents onDownloadResult
            // from being sent as well.
            callback.onDownloadError();
            return;
        }

        callback.onDownloadResult(bps);
    }

    public interface SpeedCallback {
        public void onDownloadSpeedUpdate(long bps);

        public void onDownloadResult(long bps);

        public void onDownloadError();
    }

}
