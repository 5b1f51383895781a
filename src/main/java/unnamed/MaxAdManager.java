/*
 * A controller for the "max" network whose every load ends in failure and whose ready checks and
 * shows report nothing. A load calls the listener's onAdFailed with NO_SDK when a listener is set.
 * A show does nothing, and those that return a boolean return false, so each show is refused.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The adapter for placements served through AppLovin MAX. The MAX SDK is not part of this build, so nothing
 * is ever ready and every load reports its failure to the placement's callback.
 */
public class MaxAdManager extends AdBaseController {
    /** Failure code of a load that no SDK can serve. */
    protected static final int NO_SDK = 2;

    /**
     * Has no work to do; calling it any number of times has no effect.
     */
    public static synchronized void initializeSdk(Context context) {
    }

    @Override
    public String getNetworkName() {
        return "max";
    }

    /**
     * Without a listener the failure is lost, so set one before loading to hear it.
     */
    private void fail() {
        if (getListener() != null) {
            getListener().onAdFailed(NO_SDK);
        }
    }

    @Override
    public String getPlacementId() {
        // Null for as long as no config is set on the controller.
        return config != null ? config.getPlacementId() : null;
    }

    @Override
    public boolean isNativeReady() {
        return false;
    }

    @Override
    public boolean isBannerReady() {
        return false;
    }

    @Override
    public boolean isRewardReady() {
        return false;
    }

    @Override
    public void loadNative(AdConfig3 options) {
        fail();
    }

    @Override
    public void loadBanner(int adSize) {
        fail();
    }

    @Override
    public void loadInterstitial() {
        fail();
    }

    @Override
    public void loadSplash() {
        fail();
    }

    @Override
    public boolean showSplash(ViewGroup container) {
        return false;
    }

    @Override
    public boolean showInterstitial(String source) {
        return false;
    }

    @Override
    public void showNative(ViewGroup container, AdConfig3 options) {
    }

    @Override
    public void showBanner(ViewGroup container) {
    }
}
