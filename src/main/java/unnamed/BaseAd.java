/*
 * Abstract loaded ad: subclasses supply a listener and id matching; score defaults to revenue (0)
 * and identifier to ad type (null).
 */
package unnamed;

/** A placement's loaded-ad slot, ranked by its revenue when several are ready. */
public abstract class BaseAd {
    public abstract AdCallback2 getListener();

    public abstract boolean matchesAdId(String placementId, String adId);

    public double getRevenue() {
        return 0;
    }

    public String getAdType() {
        return null;
    }

    public double getScore() {
        return getRevenue();
    }

    public String getIdentifier() {
        return getAdType();
    }
}
