/*
 * Turns AdCallback2 events into screen-level hooks. Every hook and raw event is an empty default,
 * so subclasses override only what they need.
 */
package unnamed;

/**
 * The screens' ad callback. Besides the raw events it reports a load as {@link #onLoaded}/{@link #onSuccess},
 * a failed load or show as {@link #onFailed}, and the end of a shown ad (closed, or failed to show) as
 * {@link #onAdFinished}, so that a screen waiting for the ad goes on.
 */
public class AdListener2 implements AdCallback2 {
    @Override
    public void onAdLoaded(String placement, String adUnit) {
        // onLoaded always runs before onSuccess for each load.
        onLoaded(placement, adUnit);
        onSuccess(placement, adUnit);
    }

    @Override
    public void onError(String placement, String adUnit) {
        onFailed(placement, adUnit);
    }

    /**
     * Shows and clicks trigger no hook.
     */
    @Override
    public void onAdShown(String placement, String adUnit) {
    }

    @Override
    public void onAdClicked(String placement, String adUnit, String network) {
    }

    @Override
    public void onAdClosed(String placement, String adUnit) {
        onAdFinished(placement, adUnit);
    }

    @Override
    public void onAdShowFailed(String placement, String adUnit) {
        // A failed show counts as a failure first and then as the end of the ad, so a waiting
        // screen resumes after its failure handling.
        onFailed(placement, adUnit);
        onAdFinished(placement, adUnit);
    }

    public void onLoaded(String placement, String adUnit) {
    }

    public void onSuccess(String placement, String adUnit) {
    }

    public void onFailed(String placement, String adUnit) {
    }

    public void onAdFinished(String placement, String adUnit) {
    }
}
