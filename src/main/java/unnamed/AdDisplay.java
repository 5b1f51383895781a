/*
 * Declares the contract an ad provider implements: initializing and preloading, loading an ad
 * unit, checking readiness, showing full-screen ads, interstitials or banners, setting a layout
 * mode, reporting events and releasing resources.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public interface AdDisplay {

    public void loadAd(Activity activity, String adUnit);

    /**
     * The callback is passed in with the show request, so the caller can continue after the ad is
     * dismissed.
     */
    public void showAd(FragmentActivity activity, VoidCallback dismissCallback);

    public boolean isReady();

    public void release();

    public void initialize(Context context);

    void showBanner(Context context, ViewGroup container);

    void preload(Context context);

    void setLayoutMode(int layoutMode);

    void showInterstitial(FragmentActivity activity);

    void reportEvent(String adUnit, String entry);
}
