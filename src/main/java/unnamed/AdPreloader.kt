/*
 * Chooses between reusing a ready ad and loading a new one, and can show the ad right afterwards,
 * all through ActivityHelper.
 */
package unnamed

import android.app.Activity
import android.content.Context

/** Loads full-screen ads ahead of the screens that show them (through [ActivityHelper]). */
object AdPreloader {
    @JvmField
    val instance = this

    /**
     * Reuses a ready ad if there is one and never shows it, with no listener.
     */
    @JvmStatic
    fun load(context: Context, placement: String) = preload(context, placement, null, false, true)

    @JvmStatic
    fun preloadFor(activity: Activity, placement: String) = load(activity, placement)

    /**
     * Loads the placement's ad; with [reuseReady] an ad that is ready already counts as loaded, and with
     * [showWhenLoaded] the ad is shown as soon as it is loaded.
     */
    @JvmStatic
    fun preload(context: Context, placement: String, listener: AdCallback2?, showWhenLoaded: Boolean, reuseReady: Boolean) {
        // With reuseReady true and a ready ad, the listener hears onAdLoaded with a null ad unit
        // and no load starts.
        if (reuseReady && ActivityHelper.isAdReady(context, placement)) {
            listener?.onAdLoaded(placement, null)
            if (showWhenLoaded) ActivityHelper.showAd(context, placement, listener)
            return
        }
        // When showing after the load, the wrapper forwards only loads and errors, so other load
        // events stop here. showAd then gets the original listener for the show's own events.
        ActivityHelper.loadAd(context, placement, if (!showWhenLoaded) listener else object : AdListener2() {
            override fun onAdLoaded(placement: String?, adUnit: String?) {
                listener?.onAdLoaded(placement, adUnit)
                // A null placement from the manager becomes an empty string, since showAd takes a
                // non-null String.
                ActivityHelper.showAd(context, placement ?: "", listener)
            }

            override fun onError(placement: String?, adUnit: String?) {
                listener?.onError(placement, adUnit)
            }
        })
    }
}
