package com.ad.report.common;

import java.util.Locale;

/**
 * The ad networks of the revenue reports, each with the id that {@link NetworkNames} maps (ids without a
 * mapping there follow the mapped ones).
 */
public enum Network {
    UNKNOWN(-1), MOPUB(0), DFP(1), ADMOB(2), FACEBOOK(3), APPLOVIN(4),
    APPLOVIN_MAX(5), UNITY(6), IRON_SOURCE(8), ADCOLONY(9), CHARTBOOST(10), VUNGLE(11),
    DISPLAYIO(12), INMOBI(17), FYBER(18), TOUTIAO(19), GDT(20), MARKETPLACE(22),
    _360(24), _4399(25), BAIDU(26), MINTEGRAL(27), OPPO(28), VIVO(29),
    XIAOMI(30), CREATIVE(31), DAP(32), AMAZON(33), FLURRY(34), TAPJOY(35),
    NEND(36), MOBRAIN(37), ADGENERATION(38), MAIO(39), ALIGAMES(40), TUIA(42),
    CRITEO(44), ZHONGHUI_ADS(45), TMS(46), FIVE(47), KUAISHOU(48), PANGLE(49),
    YKY(50), IMOBILE(51), SIGMOB(52), PREBID(53), OUPENG(54), APPNEXUS(55),
    IFLY(56), YOUDAO(57), ALIBC(58), APPLOVIN_EXCHANGE(59), BIGO(60), JAD(61),
    LINKAI(62), MEISHU(63), QTT(64), TOPON(65), TRADPLUS(66);

    public final int networkId;

    Network(int networkId) {
        this.networkId = networkId;
    }

    public String getNetworkName() {
        return name().replace("_", "").toLowerCase(Locale.ENGLISH);
    }
}
