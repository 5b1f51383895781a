/* Stand-in for TradPlus's rewarded ad (TradPlus SDK stand-in): never ready. */
package com.tradplus.ads.open.reward;

public class TPReward {
    public boolean isReady() {
        return false;
    }
}
