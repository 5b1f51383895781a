/*
 * Every event names its placement and ad unit, and clicks also name the network. The ad unit may
 * be null, as when AdPreloader reports an ad that was already ready.
 */
package unnamed;

/** The app's callback for one placement: (placement, ad unit) of each event. */
public interface AdCallback2 {
    void onAdLoaded(String placement, String adUnit);

    void onError(String placement, String adUnit);

    void onAdShown(String placement, String adUnit);

    void onAdClicked(String placement, String adUnit, String network);

    void onAdClosed(String placement, String adUnit);

    void onAdShowFailed(String placement, String adUnit);
}
