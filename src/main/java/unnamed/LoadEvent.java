/*
 * Stands between an ad provider and the AdCallback2 that AdLoader2 holds: each provider event
 * becomes a call tagged with this load's placement and unit ids. The target is looked up on the
 * loader at every event, so a listener that is set or replaced later still hears later events.
 * While no listener is set, the event is dropped.
 */
package unnamed;

/** The callback of one load: passes the provider's events on to the app's callback of the loader. */
public class LoadEvent implements AdCallback {
    private final String placementId;
    private final String adUnitId;
    private final String adId;
    private final AdLoader2 loader;

    public LoadEvent(String placementId, String adUnitId, String adId, AdLoader2 loader) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.adId = adId;
        this.loader = loader;
    }

    private AdCallback2 target() {
        return loader.getListener();
    }

    /**
     * A timeout is reported as an ordinary failure with its code.
     */
    @Override
    public void onLoadTimeout(int code) {
        onAdFailed(code);
    }

    @Override
    public void onRequestEvent(PurchaseEvent event) {
    }

    @Override
    public void onPurchaseEvent(AdConfig event) {
    }

    @Override
    public void onResponseEvent(AdEvent event) {
    }

    /** A banner reports its (re)load here. */
    @Override
    public void onRefresh(AdProvider provider) {
        onAdLoaded(provider);
    }

    @Override
    public void onAdLoaded(AdProvider provider) {
        if (target() != null) {
            target().onAdLoaded(placementId, adUnitId);
        }
    }

    @Override
    public void onAdFailed(int code) {
        // The failure code is not passed on; the target learns only which placement and unit
        // failed.
        if (target() != null) {
            target().onError(placementId, adUnitId);
        }
    }

    @Override
    public void onAdClosed() {
        if (target() != null) {
            target().onAdClosed(placementId, adUnitId);
        }
    }

    @Override
    public void onAdImpression(String network) {
    }

    /**
     * A click is the one event that passes the network name on to the target.
     */
    @Override
    public void onAdClicked(String network) {
        if (target() != null) {
            target().onAdClicked(placementId, adUnitId, network);
        }
    }

    @Override
    public void onAdShowFailed() {
        if (target() != null) {
            target().onAdShowFailed(placementId, adUnitId);
        }
    }

    @Override
    public void onAdShown() {
        if (target() != null) {
            target().onAdShown(placementId, adUnitId);
        }
    }
}
