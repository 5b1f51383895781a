package unnamed;

import android.content.Context;

import java.net.URI;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration class for the inline placement, with a filter that accepts HTML content.
 */
public class InlinePlacement extends com.yahoo.ads.m0 {
    private static final URI defaultUri = null;
    private static final URL defaultUrl = null;

    private static final Pattern htmlPattern = Pattern.compile("<HTML", Pattern.CASE_INSENSITIVE);
    private static final Pattern headBodyPattern = Pattern.compile("<HEAD|<BODY", Pattern.CASE_INSENSITIVE);
    private static final Pattern htmlTagPattern = Pattern.compile("<(SCRIPT|IMG|IFRAME|A|DIV|SPAN|P|H[1-6])[ />]", Pattern.CASE_INSENSITIVE);

    public InlinePlacement(final Context context) {
        super(context,
              "",
              "Inline Placement",
              "1.2.1",
              "",
              "",
              defaultUri,
              defaultUrl,
              1);
    }

    /**
     * Registers the adapter with the HTML content validator.
     */
    @Override
    protected boolean i() {
        j(InlineAd.class, InlineAdAdapter.class, new HtmlContentValidator());

        return true;
    }

    /**
     * No-op.
     */
    @Override
    protected void h() {
    }

    /**
     * Validates HTML content.
     */
    static class HtmlContentValidator implements com.yahoo.ads.z {
        @Override
        public boolean l1ili1l1il1il1il1i(final com.yahoo.ads.l content) {
            if (content == null) {
                return false;
            }

            String html = content.l1ili1l1il1il1il1i();
            if (StringUtils.isEmpty(html)) {
                return false;
            }

            //trying to figure out whether it is html or json
            try {
                new JSONObject(html);

                return false;
            } catch (JSONException e) {
                //not json
            }

            //Checking existence of html head or body tag
            Matcher matcher = headBodyPattern.matcher(html);
            if (matcher.find()) {
                return true;
            }

            //html tag without head or body is rejected
            matcher.usePattern(htmlPattern);
            if (matcher.find()) {
                return false;
            }

            //finding any tags
            matcher.usePattern(htmlTagPattern);

            return matcher.find();
        }
    }
}
