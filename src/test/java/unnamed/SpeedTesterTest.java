/*
 * Serves a fixed download in timed chunks from an HttpServer on the loopback address, and points
 * the speed test URL at it through remote-config defaults. It then runs SpeedTester.runSpeedTest
 * with a recording callback and checks the reported speed against the server's pauses and the
 * wall-clock time of the run. start and stop bring up a fresh server for each test and clear the
 * defaults afterwards.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The Wi-Fi speed test's download, pointed by its setting at a small HTTP server on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTesterTest {
    /**
     * Together these make 16 writes of 16384 bytes, 262144 bytes in all, with 15 pauses of 100 ms
     * between them, about 1.5 s.
     */
    public static final int CHUNK = 16 * 1024;
    public static final int CHUNKS = 16;
    public static final long PAUSE_MILLIS = 100;

    private HttpServer server;

    /** Serves CHUNKS chunks of CHUNK bytes with a pause before each but the first; any other path is not found. */
    public static HttpServer serve() throws Exception {
        // Port 0 lets the system choose a free port, which pointAt reads back; a backlog of 0
        // takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only /file is served, so pointing at any other path makes the download fail with 404
            // and no body.
            if (!exchange.getRequestURI().getPath().equals("/file")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The declared length tells the client where the body ends, and the flush after each
            // chunk sends it at once, so the pauses reach the client instead of one burst at the
            // end.
            exchange.sendResponseHeaders(200, (long) CHUNK * CHUNKS);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < CHUNKS; i++) {
                    // There is no pause before the first chunk, so CHUNKS chunks have CHUNKS - 1
                    // pauses.
                    if (i > 0) {
                        Thread.sleep(PAUSE_MILLIS);
                    }
                    out.write(new byte[CHUNK]);
                    out.flush();
                }
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and ends the response early.
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        return server;
    }

    public static void pointAt(HttpServer server, String path) {
        Map<String, Object> config = new HashMap<>();
        config.put(AppStorage.SPEED_TEST_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + path);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
    }

    @Before
    public void start() throws Exception {
        server = serve();
    }

    @After
    public void stop() {
        server.stop(0);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    /**
     * The latch opens on the result or on the error, whichever comes first. The volatile fields
     * make those writes visible to the test thread that waits on the latch.
     */
    private static class Recorder implements SpeedTester.SpeedCallback {
        final List<Long> updates = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays -1 until a result arrives.
         */
        volatile long result = -1;
        volatile boolean error;

        @Override
        public void onDownloadSpeedUpdate(long bps) {
            updates.add(bps);
        }

        @Override
        public void onDownloadResult(long bps) {
            result = bps;
            done.countDown();
        }

        @Override
        public void onDownloadError() {
            error = true;
            done.countDown();
        }
    }

    @Test
    public void speedIsTheServedBytesOverTheDownloadTime() throws Exception {
        pointAt(server, "/file");
        Recorder recorder = new Recorder();
        long started = System.currentTimeMillis();
        SpeedTester.runSpeedTest(recorder);
        // Waits up to 10 s for either a result or an error.
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        long elapsed = System.currentTimeMillis() - started;
        assertFalse(recorder.error);
        long bytes = (long) CHUNK * CHUNKS;
        // the download took about the server's pauses (one may pass before the clock starts), at most the whole run
        assertTrue(recorder.result <= bytes * 1000 / (PAUSE_MILLIS * (CHUNKS - 2)));
        // The lower bound holds because the download fits inside the whole run; with 1600 ms
        // elapsed it is 262144 * 1000 / 1600 = 163840.
        assertTrue(recorder.result >= bytes * 1000 / elapsed);
        // and the speed was shown while it ran
        assertFalse(recorder.updates.isEmpty());
    }
}
