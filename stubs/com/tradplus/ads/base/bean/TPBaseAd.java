/* Stand-in for TradPlus's loaded-ad handle (TradPlus SDK stand-in). */
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
