package com.yahoo.ads;

/**
 * Implemented by objects that hold resources needing explicit cleanup.
 */
public interface Releasable {

    /**
     * Called to clean up any remaining resources.
     */
    public void release();
}
