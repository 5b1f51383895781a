/*
 * Twelve event methods a provider calls on its loader, covering timeouts, requests, responses,
 * loads, refreshes, failures, impressions, clicks, shows and closes; none returns a value.
 */
package unnamed;

/** What an ad provider reports to the loader that asked it for an ad. */
public interface AdCallback {
    void onLoadTimeout(int code);

    void onRequestEvent(PurchaseEvent event);

    void onPurchaseEvent(AdConfig event);

    void onResponseEvent(AdEvent event);

    void onRefresh(AdProvider provider);

    void onAdLoaded(AdProvider provider);

    void onAdFailed(int code);

    void onAdClosed();

    void onAdImpression(String network);

    void onAdClicked(String network);

    void onAdShowFailed();

    void onAdShown();
}
