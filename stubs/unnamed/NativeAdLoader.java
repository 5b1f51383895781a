/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): the loader of native ad content. It handles JSON content; the native renderer is not here, so no load fills. */
package unnamed;

import com.yahoo.ads.d0;
import com.yahoo.ads.l;
import com.yahoo.ads.o;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader {
    static boolean canHandle(l content) {
        if (content == null || content.l1ili1l1il1il1il1i() == null) {
            return false;
        }
        try {
            new JSONObject(content.l1ili1l1il1il1il1i());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    d0 load(o adContext, l content) {
        return new d0(NativeAdLoader.class.getName(), "No fill", -1);
    }

    NativeAd3 getNativeAd() {
        return null;
    }
}
