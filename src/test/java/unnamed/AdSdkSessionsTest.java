/*
 * Covers four parts: ReportTask publishing a new state to chosen sessions in SessionRegistry,
 * WebViewSession running verification scripts and destroying its WebView after a delay,
 * EventDispatcher handing events to onEvent when a receiver accepts them, and ResultNotifier
 * ending a NativeAd4 load. session() builds a session whose publisher appends "id:state@timestamp"
 * to published. clearSessions empties the registry singleton after each test so that no session
 * carries over into the next one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.a.a.a.a.b.k;
import com.sdk.tracking.core.internal.session.TrackedSession;
import com.yahoo.ads.d0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.Map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The measurement report task, and the Yahoo event dispatcher and native load notifier. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkSessionsTest {
    private final List<String> published = new ArrayList<>();

    private TrackedSession session(String id) {
        SessionPublisher publisher = new SessionPublisher() {
            @Override
            public void addData(com.a.a.a.a.b.l configuration, com.a.a.a.a.b.c context) {
            }

            @Override
            public void publishState(String state, long timestamp) {
                published.add(id + ":" + state + "@" + timestamp);
            }
        };
        return new TrackedSession() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public SessionPublisher getStatePublisher() {
                return publisher;
            }
        };
    }

    @After
    public void clearSessions() {
        SessionRegistry.getInstance().sessions.clear();
    }

    @Test
    public void reportPublishesANewStateToTheTargetedSessionsOnly() throws Exception {
        SessionRegistry.getInstance().sessions.addAll(Arrays.asList(session("s1"), session("s2")));
        // A one-element array lets the anonymous StateProvider replace the stored state, which a
        // captured local variable could not do.
        JSONObject[] last = {new JSONObject("{\"volume\":1}")};
        TaskRunner.StateProvider state = new TaskRunner.StateProvider() {
            @Override
            public JSONObject getLastState() {
                return last[0];
            }

            @Override
            public void setLastState(JSONObject value) {
                last[0] = value;
            }
        };
        // This is a new object with the same content; org.json's JSONObject does not override
        // equals, so the silence below shows that ReportTask compares the two states by content.
        JSONObject same = new JSONObject("{\"volume\":1}");
        ReportTask unchanged = new ReportTask(state, new HashSet<>(Arrays.asList("s1")), same, 5);
        // Calling the background step and then onPostExecute by hand runs both on the test thread,
        // in the order an async run would.
        unchanged.onPostExecute(unchanged.executeInBackground());
        assertEquals(List.of(), published);

        JSONObject louder = new JSONObject("{\"volume\":2}");
        ReportTask changed = new ReportTask(state, new HashSet<>(Arrays.asList("s1")), louder, 9);
        changed.onPostExecute(changed.executeInBackground());
        // s2 is registered but not targeted, so only s1 publishes, with timestamp 9.
        assertEquals(List.of("s1:{\"volume\":2}@9"), published);
        // The published state becomes the last state that the next report is compared with.
        assertEquals(louder, last[0]);
    }

    @Test
    public void webViewSessionRunsItsScriptsAndDestroysTheViewSecondsLater() throws Exception {
        ContextProvider.getInstance().setContext(RuntimeEnvironment.getApplication());
        Map<String, k> scripts = Map.of("vendor", new k(new URL("https://example.com/verify.js")));
        WebViewSession session = new WebViewSession(scripts, "s1");
        session.onReady();
        WebView view = session.getWebView();
        // The script URL appears in the JavaScript evaluated on the view.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("verify.js"));

        session.onDestroy();
        // onDestroy drops the session's reference at once, before the view itself is destroyed.
        assertNull(session.getWebView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(shadowOf(view).wasDestroyCalled());
        // The view is not destroyed after 1 s but is destroyed by 4 s in all, so the delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void dispatcherCallsOnEventOnItsThreadWhenTheReceiverAccepts() throws Exception {
        List<String> events = java.util.Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(3);
        EventDispatcher dispatcher = new EventDispatcher() {
            @Override
            protected void onEvent(String topic, Object data) {
                events.add(topic + "=" + data);
            }
        };
        // The receiver counts down on every call, including the one that throws, so the latch
        // reaches zero only after all three dispatches have reached it.
        EventReceiver onlyClicks = (topic, data) -> {
            done.countDown();
            // A receiver that throws must not stop the events dispatched after it.
            if (topic.equals("boom")) {
                throw new IllegalStateException();
            }
            return topic.equals("click");
        };
        dispatcher.dispatch("impression", 1, onlyClicks);
        dispatcher.dispatch("boom", 2, onlyClicks);
        dispatcher.dispatch("click", 3, onlyClicks);
        done.await(5, TimeUnit.SECONDS);
        // onEvent may run on the dispatcher's thread after the receiver returns, so the test polls
        // for up to 50 × 20 ms = 1 s.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Only "click" is accepted; "impression" is refused and "boom" throws, so neither reaches
        // onEvent.
        assertEquals(List.of("click=3"), events);
    }

    @Test
    public void notifierEndsTheLoadAndTellsTheListenerHowItWent() {
        NativeAd4 ad = new NativeAd4();
        List<String> heard = new ArrayList<>();
        ad.listener = new NativeAd4.LoadListener() {
            @Override
            public void onLoaded(NativeAd4 nativeAd) {
                heard.add("loaded");
            }

            @Override
            public void onLoadFailed(NativeAd4 nativeAd, d0 error) {
                heard.add("failed " + error);
            }
        };
        // Set by hand so that the notifier can be seen clearing it.
        ad.loading = true;
        // A non-null d0 makes the notifier call onLoadFailed with it.
        new ResultNotifier(ad, new d0("who", "no fill", -1)).run();
        assertEquals(false, ad.loading);
        // With null as the error, the listener hears onLoaded.
        new ResultNotifier(ad, null).run();
        // The failure text is d0's toString, which shows who, description and code.
        assertEquals(Arrays.asList("failed ErrorInfo{who=who, description=no fill, code=-1}", "loaded"), heard);
    }
}
