/*
 * Exposes a natively loaded ad through NativeAdProvider. loadAd hands loading to a NativeAdLoader,
 * keeps the ad it yields, and copies the loaded flag of the NativeAdRequest registered for the
 * request's placement. requestNativeContent later passes that flag to loadContent as the cache
 * choice. Both getters and requestNativeContent treat a null nativeAd as not loaded.
 */
package unnamed;

import android.content.Context;

import com.yahoo.ads.RequestMetadata;

public class NativeAdAdapter implements NativeAdProvider {
    private static final com.yahoo.ads.i0 logger = com.yahoo.ads.i0.e(NativeAdAdapter.class);
    private NativeAd3 nativeAd;
    private com.yahoo.ads.l adContent;
    private boolean useCache = false;

    @Override
    public com.yahoo.ads.l getAdContent() {
        if (nativeAd == null) {
            logger.o("Yahoo Native Ad not loaded.");
            return null;
        }
        return adContent;
    }

    @Override
    public NativeAd2 getNativeAd() {
        return nativeAd;
    }

    @Override
    public com.yahoo.ads.d0 loadAd(com.yahoo.ads.o adContext, com.yahoo.ads.l adContent) {
        // adContent is stored before loading, so it is kept even when load returns an error.
        // getAdContent still returns null until nativeAd is set.
        this.adContent = adContent;
        NativeAdLoader loader = new NativeAdLoader();
        com.yahoo.ads.d0 error = loader.load(adContext, adContent);

        if (error != null) {
            return error;
        }

        Object requestMetadata = adContext.a("request.requestMetadata");
        if(requestMetadata instanceof RequestMetadata) {
            String placementId = (String) ((RequestMetadata) requestMetadata).g().get("id");

            if(placementId == null) {
                logger.b("placementId was not set in the request metadata.");
                // This path reports success (null) but skips the assignment of nativeAd below.
                return null;
            }

            AdRequest2 nativeAdRequest = PlacementRegistry.getRequest(placementId);
            if(nativeAdRequest instanceof NativeAdRequest) {
                // useCache keeps its previous value when the metadata is absent or the registered
                // request is not a NativeAdRequest.
                useCache = ((NativeAdRequest) nativeAdRequest).loaded;
            }
        }

        nativeAd = loader.getNativeAd();
        return null;
    }

    @Override
    public void requestNativeContent(Context context, int density, com.yahoo.ads.j.l1ili1l1il1il1il1i listener) {
        if (nativeAd == null) {
            logger.o("Yahoo Native Ad not loaded.");
            return;
        } else if (listener == null) {
            logger.b("listener must not be null.");
            return;
        }
        // Returns without calling loadContent if no ad is loaded or the listener is null, so no
        // callback is made in those cases.
        nativeAd.loadContent(useCache, density, listener::l1ili1l1il1il1il1i);
    }
}
