/*
 * Lists the ad networks a revenue report can name; each constant's id is its place in the
 * declaration and its short name comes from the constant's name.
 */
package com.ad.report.common;

import java.util.Locale;

/** The ad networks of the revenue reports; a network's id is its place in this list. */
public enum Network {
    UNKNOWN, MOPUB, DFP, ADMOB, FACEBOOK, APPLOVIN,
    APPLOVIN_MAX, UNITY, IRON_SOURCE, ADCOLONY, CHARTBOOST, VUNGLE,
    DISPLAYIO, INMOBI, FYBER, TOUTIAO, GDT, MARKETPLACE,
    _360, _4399, BAIDU, MINTEGRAL, OPPO, VIVO,
    XIAOMI, CREATIVE, DAP, AMAZON, FLURRY, TAPJOY,
    NEND, MOBRAIN, ADGENERATION, MAIO, ALIGAMES, TUIA,
    CRITEO, ZHONGHUI_ADS, TMS, FIVE, KUAISHOU, PANGLE,
    YKY, IMOBILE, SIGMOB, PREBID, OUPENG, APPNEXUS,
    IFLY, YOUDAO, ALIBC, APPLOVIN_EXCHANGE, BIGO, JAD,
    LINKAI, MEISHU, QTT, TOPON, TRADPLUS;

    /**
     * Ids follow declaration order, so inserting or reordering constants changes every later id;
     * new networks go at the end to keep existing ids.
     */
    public final int networkId = ordinal();

    public String getNetworkName() {
        // Underscores are dropped and letters lowercased with an English locale, so the result
        // doesn't change with the device language: APPLOVIN_MAX gives "applovinmax" and _360 gives
        // "360".
        return name().replace("_", "").toLowerCase(Locale.ENGLISH);
    }
}
