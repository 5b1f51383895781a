package com.yahoo.ads;

import java.util.Map;

public interface WaterfallResponse {

    public static interface WaterfallItem {
        /**
         * Each constructor sets exactly one of ad or error and leaves the other null.
         */
        public static final class FetchResult {
            /**
             * WaterfallRunner treats a null ad as no fill, even when error is null too.
             */
            public final l ad;
            public final d0 error;
            public FetchResult(final l ad) {
                this.ad = ad;
                this.error = null;
            }

            public FetchResult(final d0 error) {
                this.ad = null;
                this.error = error;
            }
        }

        /**
         * Gets the metadata for this waterfall item
         *
         * @return metadata
         */
        public Map<String, Object> getMetadata();

        /**
         * Fetches the ad content represented by this
         * {@link WaterfallItem}
         *
         * @param context ad context to fetch the content
         */
        public FetchResult fetch(o context);
    }

    /**
     * Gets the metadata for this waterfall
     *
     * @return metadata
     */
    public Map<String, Object> getMetadata();

    /**
     * Gets all the items contained in this waterfall
     *
     * @return waterfall items
     */
    public WaterfallItem[] getItems();
}
