/*
 * Builds a native ad request by adding native placement details to the request metadata before
 * handing it, with NativeAd4.class, to the AdRequest2 constructor. Two overrides read their values
 * from named configuration entries in the native placement domain.
 */
package unnamed;

import com.yahoo.ads.RequestMetadata;
import com.yahoo.ads.YASAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NativeAdRequest extends AdRequest2 {
    private static final com.yahoo.ads.i0 logger;
    public boolean loaded;

    static{
        logger = com.yahoo.ads.i0.e(NativeAdRequest.class);
    }

    /**
     * Metadata must be built before the superclass is constructed, so buildMetadata is static and
     * runs inside the super call.
     */
    public NativeAdRequest(String placementId,RequestMetadata metadata,String[] adTypes){
        super(NativeAd4.class, buildMetadata(metadata,placementId,adTypes));
        loaded=false;
    }

    static RequestMetadata buildMetadata(RequestMetadata metadata, String placementId, String[] adTypes){
        // A null metadata is replaced by YASAds.x() before anything else, so the early returns
        // below still hand back a value from that call.
        if(metadata == null) {
            metadata= YASAds.x();
        }

        // With null adTypes or placementId the metadata is returned without the native entries,
        // after a message is passed to the logger.
        if(adTypes == null) {
            logger.o("Requested native adTypes cannot be null");
            return metadata;
        }

        if(placementId == null) {
            logger.o("Placement id cannot be null");
            return metadata;
        }

        RequestMetadata.a builder = new RequestMetadata.a(metadata);
        Map<String, Object> extra = builder.c();
        // A null map from the builder is replaced by a new one, so the three entries below are
        // always added.
        if(extra == null) {
            extra = new HashMap();
        }

        extra.put("type", "native");
        extra.put("id", placementId);
        // The array is copied into an ArrayList, so later edits to adTypes do not reach the
        // request.
        ArrayList nativeTypes = new ArrayList(Arrays.asList(adTypes));
        extra.put("nativeTypes", nativeTypes);
        builder.e(extra);
        return builder.l1ili1l1il1il1il1i();
    }

    @Override
    public long getTimeoutMillis() {
        // The third argument 3600000 is passed along with the key. A positive value gives an
        // absolute time: now plus that value, for example now + 3600000 ms. Zero or negative gives
        // 0.
        int allowedExpiration = com.yahoo.ads.v.c("com.yahoo.ads.nativeplacement", "nativeAdExpirationTimeout", 3600000);
        return allowedExpiration > 0?System.currentTimeMillis() + allowedExpiration:0L;
    }

    @Override
    public int getPriority() {
        return com.yahoo.ads.v.c("com.yahoo.ads.nativeplacement", "nativeAdRequestTimeout", 30000);
    }
}
