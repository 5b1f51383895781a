/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): the native ad class that the native placement loads, with its load state and listener. */
package unnamed;

import com.yahoo.ads.d0;

public class NativeAd4 {
    volatile boolean loading;
    LoadListener listener;
    private d0 loadError;

    d0 getLoadError() {
        return loadError;
    }

    public interface LoadListener {
        void onLoaded(NativeAd4 nativeAd);

        void onLoadFailed(NativeAd4 nativeAd, d0 error);
    }
}
