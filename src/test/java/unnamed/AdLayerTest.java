/*
 * Exercises AdManager, ActivityHelper, ConfigManager2 and AdConfigLoader, with their configuration
 * given as Firebase Remote Config defaults. reset runs before and after every test: it empties the
 * defaults and uses reflection to null the static instance field of AdManager, ConfigManager2 and
 * AdvertisingIdManager, so the next getInstance builds a new object. Each test therefore writes
 * its config before it gets any instance. ScreenListener counts onLoaded and onError calls and
 * still lets AdListener2 run its own handling.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ad.report.common.AdConfigLoader;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The ad layer on its SDK stand-ins, configured through remote config as the app is. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed") // so that the rules see the test's clock
public class AdLayerTest {
    // The code's keys and ad-unit types are hidden strings (""), so the config names them "".
    private static final String TRADPLUS_PLACEMENT = "{\"name\":\"start\",\"adKey\":\"tp-unit\",\"adUnitId\":\"\"}";

    private Application app;

    private static class ScreenListener extends AdListener2 {
        int loaded;
        int failed;

        @Override
        public void onLoaded(String placement, String adUnit) {
            super.onLoaded(placement, adUnit);
            loaded++;
        }

        @Override
        public void onError(String placement, String adUnit) {
            super.onError(placement, adUnit);
            failed++;
        }
    }

    /** Each test starts, and leaves, the layer's singletons and the remote config empty. */
    @Before
    @After
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        config();
        for (Class<?> c : new Class<?>[] {AdManager.class, ConfigManager2.class, AdvertisingIdManager.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static void config(String... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        // Arguments are taken as key, value pairs: config("a", "1", "b", "2") gives {a=1, b=2},
        // while config() with no arguments gives an empty map that clears the defaults; an odd
        // count runs past the array end.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    @Test
    public void unfilledPlacementReportsItsFailureToTheScreen() {
        config("", TRADPLUS_PLACEMENT);
        ScreenListener interstitial = new ScreenListener();
        ScreenListener splash = new ScreenListener();
        ScreenListener unknown = new ScreenListener();

        ActivityHelper.INSTANCE.loadAd(app, "", interstitial); // as the start screen loads its interstitial
        // Idling lets the work that the load queued on the main looper finish before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getInstance(app).playAdWithCallback("", splash); // as the splash screen loads its splash ad
        shadowOf(Looper.getMainLooper()).idle();
        // No idle follows this call, yet unknown.failed is 1 below, so an unconfigured placement
        // fails at once on this thread.
        AdManager.getInstance(app).playAdWithCallback("not configured", unknown);

        assertEquals(1, interstitial.failed);
        assertEquals(1, splash.failed);
        assertEquals(1, unknown.failed);
        assertEquals(0, interstitial.loaded + splash.loaded + unknown.loaded);
        assertEquals(false, ActivityHelper.isAdReady(app, ""));
    }

    @Test
    public void placementRuleSwitchesToItsReplacementOnceTheRuleAgeIsReached() {
        // rule of "start": after 3600000 ms (or as many impressions) serve placement "3600000", if that exists
        config("", "{\"start\":\"{\\\"\\\":3600000}\"}", "3600000", TRADPLUS_PLACEMENT);
        ConfigManager2 rules = ConfigManager2.getInstance(app);

        // Before the rule age is reached, the placement is returned unchanged.
        assertEquals("start", rules.getValue("start", true));
        // Two hours are 7,200,000 ms, which is past the 3,600,000 in the rule.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        assertEquals("3600000", rules.getValue("start", true));
        assertEquals("other", rules.getValue("other", true));
    }

    @Test
    public void placementRuleKeepsThePlacementWhenItsReplacementIsNotConfigured() {
        config("", "{\"start\":\"{\\\"\\\":3600000}\"}");
        // The age has passed, but no placement "3600000" is configured, so the rule is not
        // applied.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));

        assertEquals("start", ConfigManager2.getInstance(app).getValue("start", true));
    }

    @Test
    public void networkConfigMatchesByPatternElseGivesTheDefault() {
        // The key and field names are passed just as the loader reads them; the test relies only
        // on "google admob" matching this single entry and "unity ads" not matching it.
        config("8jD3+P4vqVBXikFVS5o1cKAW/L71Pd1+WtrP",
                "[{\"4PfDXdkDygjlZni7XjQ7ipCfB8UY\":\"admob\",\"nwD4AfqDtpfgOSN8qoTiv8Tg9Iz7\":\"2\"}]");

        assertEquals("fallback", AdConfigLoader.findMatchingValue(app, "unity ads", "fallback"));
        // A match returns something other than the default; the test does not pin which value.
        assertNotEquals("fallback", AdConfigLoader.findMatchingValue(app, "google admob", "fallback"));
    }
}
