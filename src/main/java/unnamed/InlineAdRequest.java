/*
 * Builds an inline ad request: the constructor passes InlineAdRequestor.class and the metadata
 * rewritten by buildMetadata up to AdRequest2. buildMetadata keeps only sizes with positive
 * dimensions and writes the type, the placement id and a list of size maps into the metadata map
 * before rebuilding it. Timeout, priority and the refresh floor come from v.c lookups that fall
 * back to built-in defaults.
 */
package unnamed;

import com.yahoo.ads.RequestMetadata;
import com.yahoo.ads.YASAds;
import com.yahoo.ads.i0;
import com.yahoo.ads.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InlineAdRequest extends AdRequest2 {
    private static final i0 logger = i0.e(InlineAdRequest.class);

    /**
     * Null or non-positive means no refresh; hasRefreshInterval tests exactly this.
     */
    private Integer refreshInterval = null;

    public InlineAdRequest(String placementId, RequestMetadata requestMetadata,
                          List<AdSize2> sizes) {
        super(InlineAdRequestor.class, buildMetadata(requestMetadata, placementId, sizes));
    }

    static RequestMetadata buildMetadata(RequestMetadata metadata, String placementId,
                                       List<AdSize2> sizes) {
        if (metadata == null) {
            // A null argument is replaced with YASAds.x(), so the later steps always have base
            // metadata to copy.
            metadata = YASAds.x();
        }

        // For invalid sizes or a null placement id the method logs and returns the base metadata
        // unchanged, without the inline type.
        if (sizes == null || sizes.isEmpty()) {
            logger.o("AdSizes cannot be null or empty");
            return metadata;
        }

        if (placementId == null) {
            logger.o("Placement id cannot be null");
            return metadata;
        }

        List<AdSize2> adSizes = new ArrayList<AdSize2>();
        for (AdSize2 size : sizes) {
            // For example, 320x50 is kept and 320x0 is dropped; if every size is dropped,
            // toSizeMaps receives an empty list and returns null, which is stored under adSizes.
            if (size.height <= 0 || size.width <= 0) {
                logger.o("Ad size dimensions must be greater than zero.  Not using AdSize: " + size);
            } else {
                adSizes.add(size);
            }
        }

        // override the type and adSizes
        RequestMetadata.a builder = new RequestMetadata.a(metadata);
        Map<String, Object> metaMap = builder.c();

        // The builder's map can be null, so a fresh map is used before the overrides are written.
        if (metaMap == null) {
            metaMap = new HashMap<String, Object>();
        }
        // ads from this requestor will always be inline ads
        metaMap.put("type", "inline");
        // add placement id and adSize to the RequestMetadata
        metaMap.put("", placementId);
        metaMap.put("adSizes", toSizeMaps(adSizes));
        builder.e(metaMap);

        return builder.l1ili1l1il1il1il1i();
    }

    private static Map<String, Integer> toSizeMap(AdSize2 size) {
        // A null size produces a null entry in the resulting list rather than being skipped.
        if (size == null) {
            logger.o("AdSize cannot be null");
            return null;
        }

        Map<String, Integer> sizeMap = new HashMap<>();
        sizeMap.put("", size.height);
        sizeMap.put("", size.width);
        return sizeMap;
    }

    private static List<Map<String, Integer>> toSizeMaps(List<AdSize2> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            logger.o("AdSizes array cannot be null or empty");
            return null;
        }
        List<Map<String, Integer>> sizeMaps = new ArrayList<>();

        for (AdSize2 size : sizes) {
            sizeMaps.add(toSizeMap(size));
        }

        return sizeMaps;
    }

    @Override
    public long getTimeoutMillis() {
        int timeout = v.c("",
                                                                                     "inlineAdExpirationTimeout",
                                                                                     3600000);
        // Returns an absolute deadline, not a duration: with the default of 3,600,000 ms the
        // result is now plus one hour, while a non-positive configured value yields 0.
        return timeout > 0 ? System.currentTimeMillis() + (timeout) : 0;
    }

    int getMinRefreshInterval() {
        // Floor for refresh intervals, defaulting to 20000 ms.
        return v.c("", "minInlineRefreshInterval", 20000);
    }

    public Integer getRefreshInterval() {
        if (hasRefreshInterval()) {
            // Raises the interval to the floor: 5000 becomes 20000 and 30000 stays 30000;
            // otherwise the null or non-positive value is returned as is.
            return Math.max(refreshInterval, getMinRefreshInterval());
        } else {
            return refreshInterval;
        }
    }

    public boolean hasRefreshInterval() {
        return refreshInterval != null && refreshInterval > 0;
    }

    @Override
    public int getPriority() {
        // Reads the inlineAdRequestTimeout setting, defaulting to 10000.
        return v.c("",
                                                                               "inlineAdRequestTimeout",
                                                                               10000);
    }
}
