/*
 * Registers an activity for https links in the shadow package manager, feeds the handler JSON with
 * a list of uris, and checks which uri is started and which events reach the listener. The handler
 * comes from HandlerFactory and is cast to UriActionHandler. Its entry method takes the context,
 * an event listener and the parsed JSON.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The URI experience: the first uri that an installed app can open is opened, and the ad hears that the user left. */
@RunWith(RobolectricTestRunner.class)
public class UriActionHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final UriActionHandler handler = (UriActionHandler) new HandlerFactory(app).getHandler();

    private void run(String json) throws Exception {
        // The listener records each event together with its URI parameter as one string, so whole
        // lists can be compared.
        handler.l1ili1l1il1il1il1i(app, (event, parameters) -> events.add(event + " " + parameters.get("URI")), new JSONObject(json));
    }

    @Test
    public void opensTheFirstUriThatAnAppHandles() throws Exception {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        // The activity and an intent filter for ACTION_VIEW with DEFAULT and https must both be
        // registered before an https view intent resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        run("{\"uris\":[{\"uri\":\"market://details?id=x\"},{\"uri\":\"https://example.com/ad\",\"type\":\"internalBrowser\"}]}");

        assertEquals(List.of("adLeftApplication https://example.com/ad"), events);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/ad"), started.getData());
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void nothingOpensWhenNoAppHandlesAnyUri() throws Exception {
        // An empty uri, an unknown scheme and an entry with no uri must each open nothing, and so
        // must JSON with no uris key; no event may fire for any of them.
        run("{\"uris\":[{\"uri\":\"\"},{\"uri\":\"unknown://x\"},{\"type\":\"internalBrowser\"}]}");
        run("{}");
        assertEquals(List.of(), events);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
