/*
 * Overrides only the network name; everything else is inherited from MaxAdManager.
 */
package unnamed;

/** The adapter for placements served by AdMob; like {@link MaxAdManager} it has no SDK in this build. */
public class AdMobAdapter extends MaxAdManager {
    @Override
    public String getNetworkName() {
        return "admob";
    }
}
