/*
 * Keeps a set of whitelisted package names behind the WhitelistStore interface and answers lookups
 * by exact set membership. A shared DEFAULT instance is created first. The static block then fills
 * it through setWhitelist, which replaces any earlier contents rather than merging with them.
 */
package com.calteno.explore.data.memorymodel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import com.calteno.explore.StringDecoder;

public class WhitelistManager implements WhitelistStore {

    /**
     * DEFAULT must be declared above the static block because static initializers run in textual
     * order, and the block writes into this instance.
     */
    public static final WhitelistManager DEFAULT = new WhitelistManager();
    static {
        Set<String> ws = new HashSet<>();
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));

        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));

        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        ws.add(StringDecoder.decode(""));
        DEFAULT.setWhitelist(ws);
    }


    private Set<String> whitelist = new HashSet<>();

    @Override
    public boolean isWhitelisted(String packageName) {
        // HashSet lookup, so matching is exact and case-sensitive; a null name returns false
        // unless null was added.
        return whitelist.contains(packageName);
    }

    /**
     * Clears the set first, so the passed collection becomes the whole whitelist; duplicates in it
     * collapse into one entry.
     */
    public void setWhitelist(Collection<String> hashSet) {
        whitelist.clear();
        whitelist.addAll(hashSet);
    }

    @Override
    public void addToWhitelist(String packageName) {
        whitelist.add(packageName);
    }

}
