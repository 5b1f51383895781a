/*
 * Sets up an interstitial ad placement and registers two content checks with it in i. Each check
 * pairs InterstitialAd with an adapter class and accepts content only if it looks like its format.
 * One check wants VAST XML, with the tags in order. The other wants HTML that has a HEAD or BODY
 * tag, or is an HTML fragment without an HTML tag.
 */
package unnamed;

import android.content.Context;

import java.net.URI;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialPlacement extends com.yahoo.ads.m0 {
    static {
        com.yahoo.ads.i0.e(InterstitialPlacement.class);
    }

    private static final URI defaultUri = null;
    private static final URL defaultUrl = null;

    static final String PLACEMENT_ID = "com.yahoo.ads.interstitialplacement";
    public static final String PLACEMENT_NAME = "Interstitial Placement";
    public static final String BUILD = "1.2.1-ea80de4";
    public static final String VERSION = "1.2.1";
    public static final String VENDOR = "Yahoo";
    public static final int NETWORK_ID = 1;

    public InterstitialPlacement(final Context context) {
        // The placement passes null as both its URI and its URL.
        super(context, PLACEMENT_ID, PLACEMENT_NAME, VERSION, BUILD, VENDOR, defaultUri, defaultUrl, NETWORK_ID);
    }

    @Override
    protected boolean i() {
        // Each j call pairs InterstitialAd with one adapter class named l1ili1l1il1il1il1i and the
        // validator for that adapter's content.
        j(
                InterstitialAd.class,
                com.yahoo.ads.interstitialvastadapter.l1ili1l1il1il1il1i.class,
                new VastContentValidator()
        );

        j(
                InterstitialAd.class,
                com.yahoo.ads.interstitialwebadapter.l1ili1l1il1il1il1i.class,
                new HtmlContentValidator()
        );
        return true;
    }

    @Override
    protected void h() {

    }

    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE, so "<html" and "<Html" match too.
     */
    private static final Pattern htmlPattern = Pattern.compile("<HTML", 2);
    private static final Pattern headBodyPattern = Pattern.compile("<HEAD|<BODY", 2);
    /**
     * The tag name must be followed by a space, "/" or ">". This stops "<ADDRESS" matching A and
     * "<PRE" matching P.
     */
    private static final Pattern tagPattern = Pattern.compile("<(SCRIPT|IMG|IFRAME|A|DIV|SPAN|P|H[1-6])[ />]", 2);

    static class HtmlContentValidator implements com.yahoo.ads.z {
        @Override
        public boolean l1ili1l1il1il1il1i(com.yahoo.ads.l content) {
            if (content == null) {
                return false;
            }

            String dataString = content.l1ili1l1il1il1il1i();
            if (StringUtils.isEmpty(dataString)) {
                return false;
            }

            // Any string that parses as a JSON object is rejected, whatever it contains.
            try {
                JSONObject jsonObject = new JSONObject(dataString);
                // JSON no match
                return false;
            } catch (JSONException e) {
                // ignore
            }

            Matcher matcher = headBodyPattern.matcher(dataString);
            if (matcher.find()) {
                // HTML document match
                return true;
            }

            matcher.usePattern(htmlPattern);
            // Markup with an HTML tag but no HEAD or BODY is rejected. For example,
            // "<html><p>x</p></html>" returns false, while the bare fragment "<p>x</p>" reaches
            // the tag check and returns true.
            if (matcher.find()) {
                // HTML with no HEAD or BODY
                return false;
            }

            matcher.usePattern(tagPattern);
            return matcher.find(); // tag match
        }
    }

    static class VastContentValidator implements com.yahoo.ads.z {
        @Override
        public boolean l1ili1l1il1il1il1i(com.yahoo.ads.l content) {
            if (content == null) {
                return false;
            }

            String containerDataString = content.l1ili1l1il1il1il1i();
            if (StringUtils.isEmpty(containerDataString)) {
                return false;
            }

            // quick check for the order of the VAST tags
            String dataAsUpperCase = containerDataString.toUpperCase();
            // indexOf finds the first occurrence of each tag. Any tag starting with "<AD", such as
            // "<ADVERTISEMENT", counts as the Ad tag.
            int vastTagPosition = dataAsUpperCase.indexOf("<VAST");
            int adTagPosition = dataAsUpperCase.indexOf("<AD");
            int vastClosingTagPosition = dataAsUpperCase.indexOf("</VAST>");

            // A missing <AD gives -1, which fails vastTagPosition < adTagPosition. For
            // "<VAST><Ad>x</Ad></VAST>", the positions 0, 6 and 16 are in order, so it returns
            // true.
            return vastTagPosition >= 0 && vastTagPosition < adTagPosition && adTagPosition < vastClosingTagPosition;
        }
    }
}
