/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): the class of its `interstitialwebadapter` interstitial adapter, which the interstitial placement registers.
   No such adapter is here (it is no ad adapter), so no adapter is found for that content and the ad does not fill. */
package com.yahoo.ads.interstitialwebadapter;

public class l1ili1l1il1il1il1i {
}
