/*
 * An ad network's contract for serving one placement: it is initialized with a context and the
 * placement's PlacementConfig, and takes each load's callback from the AdRegistry it is handed.
 * Loading and showing come in pairs per format (native, banner, interstitial, splash), with
 * readiness checks for native, banner and reward. The five isType flags decide the formats through
 * the supports defaults, one flag per format, so an implementation answers the flags and the
 * format checks follow from them.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** One ad network's adapter for one placement (see {@link AdBaseController}, {@link TradPlusAdapter}). */
public interface AdProvider {
    void initialize(Context context, PlacementConfig config);

    void setListenerProvider(AdRegistry registry);

    PlacementConfig getConfig();

    String getPlacementId();

    String getAdUnitId();

    String getNetworkName();

    double getPrice();

    boolean isNative();

    boolean isRewarded();

    boolean isNativeReady();

    boolean isBannerReady();

    boolean isRewardReady();

    boolean isTypeOne();

    boolean isTypeTwo();

    boolean isTypeThree();

    boolean isTypeFour();

    boolean isTypeFive();

    /** The formats a placement serves follow its ad unit type, one type each. */
    default boolean supportsNative() {
        return isTypeOne();
    }

    default boolean supportsBanner() {
        return isTypeTwo();
    }

    default boolean supportsInterstitial() {
        return isTypeThree();
    }

    default boolean supportsSplash() {
        return isTypeFour();
    }

    default boolean supportsOffer() {
        return isTypeFive();
    }

    void loadNative(AdConfig3 options);

    void loadBanner(int adSize);

    void loadInterstitial();

    void loadSplash();

    boolean showSplash(ViewGroup container);

    boolean showInterstitial(String source);

    void showNative(ViewGroup container, AdConfig3 options);

    void showBanner(ViewGroup container);
}
