/*
 * Single entry point: passes the context and container straight to AdLoader3.showAd, with a name
 * from StringDecoder.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.calteno.explore.StringDecoder;

/** The banner of a screen: the banner placement's ad in the given container. */
public class BannerHelper {
    public static void show(Context context, ViewGroup container) {
        AdLoader3.showAd(context, container, StringDecoder.decode(""), 0, null);
    }
}
