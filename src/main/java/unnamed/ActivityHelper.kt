/*
 * Wraps AdManager behind static entry points for Java callers, with several names leading to the
 * same four operations. Load variants go to loadAd, readiness checks to isAdReady, show variants
 * to showAd, and event calls to EventSender. instance, helper and tracker are all this object, so
 * any of them works from Java.
 */
package unnamed

import android.app.Activity
import android.content.Context

/**
 * The screens' way into the ad layer for full-screen ads, by placement: load, ask whether one is ready, show it;
 * and report an event. Everything is handed on to [AdManager] (and the events to [EventSender]).
 */
object ActivityHelper {
    @JvmField
    val instance = this

    @JvmField
    val helper = this

    @JvmField
    val tracker = this

    @JvmStatic
    @JvmOverloads
    fun loadAd(context: Context, placement: String, listener: AdCallback2? = null) {
        val manager = AdManager.getInstance(context)
        // An Activity context takes the activity path; any other context loads without an
        // activity, with the listener as callback.
        if (context is Activity) {
            manager.displayAdInActivity(context, placement, listener)
        } else {
            manager.displayAdWithCallback(placement, listener)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun load(context: Context, placement: String, listener: AdCallback2? = null) = loadAd(context, placement, listener)

    @JvmStatic
    fun preload(context: Context, placement: String, listener: AdCallback2?) = loadAd(context, placement, listener)

    /**
     * Starts a load with no listener, just as onShowFailed does.
     */
    @JvmStatic
    fun record(context: Context, placement: String) = loadAd(context, placement)

    /** After a failed show the placement loads again, for the next time. */
    @JvmStatic
    fun onShowFailed(context: Context, placement: String) = loadAd(context, placement)

    /**
     * A placement counts as ready when the manager finds a best placement among a one-item list
     * holding it, with null as the last argument.
     */
    @JvmStatic
    fun isAdReady(context: Context, placement: String): Boolean =
        AdManager.getInstance(context).getBestPlacementFiltered(AdManager.typeKeyF, listOf(placement), null) != null

    @JvmStatic
    fun isReady(context: Context, placement: String) = isAdReady(context, placement)

    @JvmStatic
    fun isLoaded(context: Context, placement: String) = isAdReady(context, placement)

    @JvmStatic
    fun canShow(context: Context, placement: String) = isAdReady(context, placement)

    @JvmStatic
    fun shouldShowAd(context: Context, placement: String) = isAdReady(context, placement)

    /** Shows the placement's ad if one is ready; else tells the listener that it could not be shown. */
    @JvmStatic
    @JvmOverloads
    fun showAd(context: Context, placement: String, listener: AdCallback2? = null) {
        val manager = AdManager.getInstance(context)
        // The listener is registered before the ready check, so it stays set for the placement
        // either way.
        if (listener != null) {
            manager.setAdCallback(placement, listener)
        }
        if (isAdReady(context, placement)) {
            // The placement serves as its own tag here.
            manager.setAdTag(placement, placement)
        } else {
            // Without a ready ad, the listener hears onAdShowFailed with a null ad unit at once;
            // with no listener nothing is reported.
            listener?.onAdShowFailed(placement, null)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, placement: String, listener: AdCallback2? = null) = showAd(context, placement, listener)

    @JvmStatic
    fun showInterstitial(context: Context, placement: String, listener: AdCallback2?) = showAd(context, placement, listener)

    /**
     * Calls showAd without a listener, so a missing ad reports nothing.
     */
    @JvmStatic
    fun markShown(context: Context, placement: String) = showAd(context, placement)

    @JvmStatic
    fun markAdShown(context: Context, placement: String) = showAd(context, placement)

    @JvmStatic
    fun logEvent(context: Context, event: String, params: Map<String, Any>?) =
        EventSender.sendEventWithParams(context, event, null, params)

    @JvmStatic
    fun report(context: Context, event: String, params: Map<String, Any>?) = logEvent(context, event, params)
}
