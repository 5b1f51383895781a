/*
 * Whitelist contract with a membership check and an add operation, both keyed by package name.
 */
package com.calteno.explore.data.memorymodel;

public interface WhitelistStore {

    boolean isWhitelisted(String packageName);

    void addToWhitelist(String packageName);
}
