/*
 * Static entry points for native ads that all end in showAd. showAd builds one AdListener2 and one
 * options object. It then either shows an already loaded ad straight into the container, or asks
 * AdManager to load one. When that load succeeds, the listener places the ad in the container and
 * tells the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.calteno.explore.StringDecoder;

/** Native ads in a screen's container, by placement and layout type (handed on to {@link AdManager}). */
public class AdLoader3 {

    /** What a screen hears of its native ad: loaded, shown, and done (loaded and ready for its container). */
    public static class AdLoadCallback {
        public void onAdLoaded() {
        }

        public void onAdEvent() {
        }

        public void onComplete() {
        }
    }

    public static void loadAd(Context context, ViewGroup container) {
        // Uses a placement from StringDecoder, layout type 0 and no callback.
        loadAd(context, container, StringDecoder.decode(""), 0, null);
    }

    public static void load(Context context, ViewGroup container) {
        loadAd(context, container);
    }

    public static void loadAd(Context context, ViewGroup container, String placement, int layoutType, AdLoadCallback callback) {
        showAd(context, container, placement, layoutType, callback);
    }

    public static void loadNativeAd(Activity activity, ViewGroup container, String placement, int layoutType, AdLoadCallback callback) {
        showAd(activity, container, placement, layoutType, callback);
    }

    /** Shows a ready ad in the container (if any); else loads one and shows it there once it is loaded. */
    public static void showAd(Context context, final ViewGroup container, final String placement, int layoutType, final AdLoadCallback callback) {
        final AdManager manager = AdManager.getInstance(context);
        // Built once and reused, so the ready path and the load path show with the same options.
        final AdConfig2 options = new AdConfig2.Builder().setTimeoutMillis(layoutType).build();
        AdListener2 listener = new AdListener2() {
            @Override
            public void onLoaded(String p, String adUnit) {
                if (container != null) {
                    manager.showAdWithOptions(placement, options, container);
                }
                if (callback != null) {
                    // The callback hears onAdLoaded first and then onComplete.
                    callback.onAdLoaded();
                    callback.onComplete();
                }
            }

            @Override
            public void onAdShown(String p, String adUnit) {
                if (callback != null) {
                    callback.onAdEvent();
                }
            }
        };
        // A null container always takes the load path; the loaded ad is then not placed anywhere,
        // but the callback still hears onAdLoaded and onComplete.
        if (container != null && manager.hasAdLoaded(placement)) {
            // On this path the listener is set on the manager before showing, rather than passed
            // along with a load.
            manager.setAdCallback(placement, listener);
            manager.showAdWithOptions(placement, options, container);
        } else {
            manager.loadAd(placement, options, listener);
        }
    }
}
