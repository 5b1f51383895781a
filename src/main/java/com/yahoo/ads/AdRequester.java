package com.yahoo.ads;

import android.content.Context;

import java.util.List;

/**
 * A class that accepts an {@link RequestMetadata}
 * and asynchronously will return an {@link o} (the ad session)
 * representing the return from an ad server.
 */
public abstract class AdRequester implements Releasable {

    /**
     * Listener for ad request events
     */
    public interface AdListener2 {
        public void onComplete(List<o> contexts, d0 error);
    }

    /**
     * This is the Android context, distinct from AdContext, and is kept for subclasses.
     */
    protected final Context context;

    public AdRequester(final Context context) {
        this.context = context;
    }

    /**
     * This returns without waiting. Results arrive later through listener.onComplete.
     */
    public abstract void requestAds(RequestMetadata requestMetadata, int count, AdListener2 listener);

}
