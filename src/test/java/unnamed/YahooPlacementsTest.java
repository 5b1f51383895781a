/*
 * Checks the Yahoo ad placements piece by piece: the inline and interstitial HtmlContentValidator
 * and the interstitial VastContentValidator against sample content, the native adapter's
 * registration with YASAds, and the metadata the native and inline request classes build.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yahoo.ads.RequestMetadata;
import com.yahoo.ads.YASAds;
import com.yahoo.ads.l;
import com.yahoo.ads.z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The Yahoo placements: which content each adapter takes, the adapter found for it, and the requests' metadata. */
@RunWith(RobolectricTestRunner.class)
public class YahooPlacementsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean takes(z filter, String content) {
        // Wraps the content string in an l; the null check below calls the method directly
        // instead.
        return filter.l1ili1l1il1il1il1i(new l(content));
    }

    @Test
    public void htmlFilterTakesDocumentsAndMarkupButNotJsonOrBareHtml() {
        // The HTML validators of both placements must agree on every case below.
        for (z html : new z[]{new InlinePlacement.HtmlContentValidator(), new InterstitialPlacement.HtmlContentValidator()}) {
            // A full document with head and body, or a markup fragment such as a div, passes. html
            // with no head or body, JSON that holds markup inside a string, plain text and empty
            // content all fail, and null gives false rather than an exception.
            assertTrue(takes(html, "<html><head></head><body>ad</body></html>"));
            assertTrue(takes(html, "<div>ad</div>"));
            assertFalse(takes(html, "<html>ad</html>"));
            assertFalse(takes(html, "{\"html\":\"<body>\"}"));
            assertFalse(takes(html, "plain text"));
            assertFalse(takes(html, ""));
            assertFalse(html.l1ili1l1il1il1il1i(null));
        }
    }

    @Test
    public void vastFilterWantsItsTagsInOrder() {
        z vast = new InterstitialPlacement.VastContentValidator();
        // Passes when the Ad sits inside VAST, with an XML prolog allowed in front. It fails when
        // Ad comes first, when Ad follows the closing VAST tag, or when neither tag is closed.
        assertTrue(takes(vast, "<?xml version=\"1.0\"?><VAST version=\"3.0\"><Ad id=\"1\"></Ad></VAST>"));
        assertFalse(takes(vast, "<Ad></Ad><VAST></VAST>"));
        assertFalse(takes(vast, "<VAST></VAST><Ad>"));
        assertFalse(takes(vast, "<VAST><Ad>"));
    }

    @Test
    public void nativePlacementRegistersItsAdapterForNativeAds() {
        assertTrue(new NativePlacementAdapter(app).i());
        // Once registered, YASAds finds a NativeAdAdapter for NativeAd4 with JSON that has an
        // assets array.
        assertTrue(YASAds.getAdAdapter(NativeAd4.class, new l("{\"assets\":[]}")) instanceof NativeAdAdapter);
    }

    @Test
    public void requestsPutTheirTypeAndPlacementIntoTheMetadata() {
        Map<String, Object> nativeData = new NativeAdRequest("p1", null, new String[]{"image", "video"}).getRequestMetadata().g();
        // The native request's map holds the type native, the placement id p1 and the native types
        // as a list in the order given.
        assertEquals("native", nativeData.get("type"));
        assertEquals("p1", nativeData.get("id"));
        assertEquals(Arrays.asList("image", "video"), nativeData.get("nativeTypes"));
        assertNull(new NativeAdRequest("p1", null, null).getRequestMetadata().g());

        RequestMetadata inline = new InlineAdRequest("p2", null,
                Arrays.asList(new AdSize2(320, 50), new AdSize2(0, 50), new AdSize2(300, 250))).getRequestMetadata();
        assertEquals("inline", inline.g().get("type"));
        assertEquals(2, ((List<?>) inline.g().get("adSizes")).size());
        assertNull(new InlineAdRequest("p2", null, Arrays.asList()).getRequestMetadata().g());
    }
}
