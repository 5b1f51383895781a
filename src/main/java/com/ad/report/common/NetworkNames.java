/*
 * Translates between network identifiers and network keys or names through four static lookup
 * methods that share one set of string constants, all decoded once when the class is initialised.
 * The decoded fields act both as accepted inputs and as returned values, so one field can be
 * matched in one case and returned from another. Each method starts from a default string,
 * switches on the input's hashCode, confirms the candidate with equals, and returns either the
 * default or the chosen value. The only shared state is the final static fields, so the methods
 * need no call order beyond class initialisation.
 */
package com.ad.report.common;

import com.calteno.explore.StringDecoder;

/**
 * Has only static members and no instance state, so callers use the class by name; nothing here
 * creates an instance.
 */
public class NetworkNames {

    /**
     * Field initializers run in declaration order during class initialisation, before the static
     * block below, so every networkKey field holds its decoded value before any lookup method can
     * run; an exception from decode here fails class initialisation.
     */
    final static String networkKey0 = StringDecoder.decode("");
    final static String networkKey1 = StringDecoder.decode("");
    /**
     * The public fields (2, 7, 47, 55 and 56) are visible outside the package; the others are
     * package-private and are read only by these lookups or by same-package code.
     */
    public final static String networkKey2 = StringDecoder.decode("");
    final static String networkKey3 = StringDecoder.decode("");
    final static String networkKey4 = StringDecoder.decode("");
    final static String networkKey5 = StringDecoder.decode("");
    final static String networkKey6 = StringDecoder.decode("");
    public final static String networkKey7 = StringDecoder.decode("");
    final static String networkKey8 = StringDecoder.decode("");
    final static String networkKey9 = StringDecoder.decode("");
    final static String networkKey10 = StringDecoder.decode("");
    final static String networkKey11 = StringDecoder.decode("");
    final static String networkKey12 = StringDecoder.decode("");
    final static String networkKey13 = StringDecoder.decode("");
    final static String networkKey14 = StringDecoder.decode("");
    final static String networkKey15 = StringDecoder.decode("");
    final static String networkKey16 = StringDecoder.decode("");
    final static String networkKey17 = StringDecoder.decode("");
    final static String networkKey18 = StringDecoder.decode("");
    final static String networkKey19 = StringDecoder.decode("");
    final static String networkKey20 = StringDecoder.decode("");
    final static String networkKey21 = StringDecoder.decode("");
    final static String networkKey22 = StringDecoder.decode("");
    final static String networkKey23 = StringDecoder.decode("");
    final static String networkKey24 = StringDecoder.decode("");
    final static String networkKey25 = StringDecoder.decode("");
    final static String networkKey26 = StringDecoder.decode("");
    final static String networkKey27 = StringDecoder.decode("");
    final static String networkKey28 = StringDecoder.decode("");
    final static String networkKey29 = StringDecoder.decode("");
    final static String networkKey30 = StringDecoder.decode("");
    final static String networkKey31 = StringDecoder.decode("");
    final static String networkKey32 = StringDecoder.decode("");
    final static String networkKey33 = StringDecoder.decode("");
    final static String networkKey34 = StringDecoder.decode("");
    final static String networkKey35 = StringDecoder.decode("");
    final static String networkKey36 = StringDecoder.decode("");
    final static String networkKey37 = StringDecoder.decode("");
    final static String networkKey38 = StringDecoder.decode("");
    final static String networkKey39 = StringDecoder.decode("");
    final static String networkKey40 = StringDecoder.decode("");
    final static String networkKey41 = StringDecoder.decode("");
    final static String networkKey42 = StringDecoder.decode("");
    final static String networkKey43 = StringDecoder.decode("");
    final static String networkKey44 = StringDecoder.decode("");
    final static String networkKey45 = StringDecoder.decode("");
    final static String networkKey46 = StringDecoder.decode("");
    public final static String networkKey47 = StringDecoder.decode("");
    final static String networkKey48 = StringDecoder.decode("");
    final static String networkKey49 = StringDecoder.decode("");
    final static String networkKey50 = StringDecoder.decode("");
    final static String networkKey51 = StringDecoder.decode("");
    final static String networkKey52 = StringDecoder.decode("");
    final static String networkKey53 = StringDecoder.decode("");
    final static String networkKey54 = StringDecoder.decode("");
    public final static String networkKey55 = StringDecoder.decode("");
    public final static String networkKey56 = StringDecoder.decode("");
    final static String networkKey57 = StringDecoder.decode("");
    /**
     * networkKey58 is the highest-numbered field; the lookups go past it in resolveNetworkName
     * only by decoding further values inline.
     */
    final static String networkKey58 = StringDecoder.decode("");

    // Decoded at class load; the results are not kept.
    static {
        // Because these calls run inside the static initializer, an exception from any of them
        // makes class initialisation fail and surfaces as ExceptionInInitializerError on first use
        // of the class.
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    // The keys are decoded at runtime, so each method dispatches on the hash of the
    // expected key first and then confirms the match with equals().
    public static String normalizeNetworkKey(String networkName) {
        // Every call decodes the default again; this value is returned when no case matches, and
        // also when a hash matches but equals rejects the input.
        String key = StringDecoder.decode("");
        // A null networkName throws NullPointerException here. Each case label must equal the
        // hashCode of the field tested in that case; if a field's decoded value changes, its label
        // must change too, or that branch can never be reached. Java requires unique labels, so
        // two keys sharing a hash would need both equals checks inside one case.
        switch (networkName.hashCode()) {
            case 49:
                // Example: an input equal to networkKey1 whose hash is 49 enters this case, passes
                // equals, and the method returns networkKey9; an input that also hashes to 49 but
                // differs from networkKey1 keeps the default.
                if (networkName.equals(networkKey1)) {
                    key = networkKey9;
                }
                break;
            case 50:
                if (networkName.equals(networkKey2)) {
                    // networkKey2 maps to itself, so this input is returned unchanged, as the same
                    // object held in the field.
                    key = networkKey2;
                }
                break;
            case 51:
                if (networkName.equals(networkKey3)) {
                    // networkKey4 is returned here and is also accepted as an input in the next
                    // case, where it maps to networkKey10; fields serve as both sources and
                    // targets throughout this table.
                    key = networkKey4;
                }
                break;
            case 52:
                if (networkName.equals(networkKey4)) {
                    key = networkKey10;
                }
                break;
            case 53:
                if (networkName.equals(networkKey5)) {
                    key = networkKey3;
                }
                break;
            case 54:
                if (networkName.equals(networkKey6)) {
                    key = networkKey8;
                }
                break;
            case 55:
                if (networkName.equals(networkKey7)) {
                    key = networkKey0;
                }
                break;
            case 56:
                if (networkName.equals(networkKey8)) {
                    key = networkKey6;
                }
                break;
            case 57:
                if (networkName.equals(networkKey9)) {
                    key = networkKey22;
                }
                break;
            case 1567:
                if (networkName.equals(networkKey10)) {
                    key = networkKey18;
                }
                break;
            case 1568:
                if (networkName.equals(networkKey11)) {
                    key = networkKey17;
                }
                break;
            case 1569:
                if (networkName.equals(networkKey12)) {
                    key = networkKey11;
                }
                break;
            case 1570:
                if (networkName.equals(networkKey13)) {
                    // The mapping is not monotonic: networkKey13 maps back to the lower-numbered
                    // networkKey1, so nothing can be inferred from the numeric order of the
                    // fields.
                    key = networkKey1;
                }
                break;
            case 1571:
                if (networkName.equals(networkKey14)) {
                    key = networkKey31;
                }
                break;
            case 1572:
                if (networkName.equals(networkKey15)) {
                    key = networkKey32;
                }
                break;
            case 1573:
                if (networkName.equals(networkKey16)) {
                    key = networkKey26;
                }
                break;
            case 1574:
                if (networkName.equals(networkKey17)) {
                    key = networkKey12;
                }
                break;
            case 1575:
                if (networkName.equals(networkKey18)) {
                    key = networkKey19;
                }
                break;
            case 1576:
                if (networkName.equals(networkKey19)) {
                    key = networkKey20;
                }
                break;
            case 1598:
                if (networkName.equals(networkKey20)) {
                    key = networkKey33;
                }
                break;
            case 1599:
                if (networkName.equals(networkKey21)) {
                    key = networkKey34;
                }
                break;
            case 1600:
                if (networkName.equals(networkKey22)) {
                    key = networkKey35;
                }
                break;
            case 1601:
                if (networkName.equals(networkKey23)) {
                    key = networkKey24;
                }
                break;
            case 1602:
                if (networkName.equals(networkKey24)) {
                    key = networkKey30;
                }
                break;
            case 1603:
                if (networkName.equals(networkKey25)) {
                    // Like case 50, networkKey25 is one of the few inputs that maps to itself.
                    key = networkKey25;
                }
                break;
            case 1604:
                if (networkName.equals(networkKey26)) {
                    key = networkKey28;
                }
                break;
            case 1605:
                if (networkName.equals(networkKey27)) {
                    key = networkKey29;
                }
                break;
            case 1606:
                if (networkName.equals(networkKey28)) {
                    key = networkKey27;
                }
                break;
            case 1607:
                if (networkName.equals(networkKey29)) {
                    key = networkKey36;
                }
                break;
            case 1629:
                if (networkName.equals(networkKey30)) {
                    key = networkKey38;
                }
                break;
            case 1630:
                if (networkName.equals(networkKey31)) {
                    key = networkKey39;
                }
                break;
            case 1631:
                if (networkName.equals(networkKey32)) {
                    key = networkKey40;
                }
                break;
            case 1632:
                if (networkName.equals(networkKey33)) {
                    key = networkKey44;
                }
                break;
            case 1633:
                if (networkName.equals(networkKey34)) {
                    key = networkKey45;
                }
                break;
            case 1634:
                if (networkName.equals(networkKey35)) {
                    key = networkKey46;
                }
                break;
            case 1635:
                if (networkName.equals(networkKey36)) {
                    key = networkKey47;
                }
                break;
            case 1636:
                if (networkName.equals(networkKey37)) {
                    key = networkKey48;
                }
                break;
            case 1637:
                if (networkName.equals(networkKey38)) {
                    key = networkKey51;
                }
                break;
            case 1638:
                if (networkName.equals(networkKey39)) {
                    key = networkKey49;
                }
                break;
            case 1660:
                if (networkName.equals(networkKey40)) {
                    key = networkKey52;
                }
                break;
            case 1661:
                if (networkName.equals(networkKey41)) {
                    key = networkKey53;
                }
                break;
            case 1662:
                if (networkName.equals(networkKey42)) {
                    key = networkKey54;
                }
                break;
            case 1663:
                if (networkName.equals(networkKey43)) {
                    key = networkKey55;
                }
                break;
            case 1664:
                if (networkName.equals(networkKey44)) {
                    key = networkKey56;
                }
                break;
            case 1665:
                if (networkName.equals(networkKey45)) {
                    key = networkKey42;
                }
                break;
            case 1666:
                if (networkName.equals(networkKey46)) {
                    key = networkKey57;
                }
                break;
            case 1667:
                if (networkName.equals(networkKey47)) {
                    // networkKey47 maps to networkKey5, and networkKey5 in case 53 maps to
                    // networkKey3; one call does only one step, so applying the method twice gives
                    // a different result.
                    key = networkKey5;
                }
                break;
            case 1668:
                if (networkName.equals(networkKey48)) {
                    key = networkKey37;
                }
                break;
            case 1669:
                if (networkName.equals(networkKey49)) {
                    key = networkKey58;
                }
                break;
            case 1691:
                if (networkName.equals(networkKey50)) {
                    // From hash 1691 onward most matches return a freshly decoded value rather
                    // than a field, so the result is a new String each call and comparisons
                    // against it must use equals, not ==.
                    key = StringDecoder.decode("");
                }
                break;
            case 1692:
                if (networkName.equals(networkKey51)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 1693:
                if (networkName.equals(networkKey52)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 1694:
                if (networkName.equals(networkKey53)) {
                    // Case 1694 is the exception in this tail: networkKey53 maps to the field
                    // networkKey50 instead of a decoded literal.
                    key = networkKey50;
                }
                break;
            case 1695:
                if (networkName.equals(networkKey54)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 1696:
                if (networkName.equals(networkKey55)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 1697:
                if (networkName.equals(networkKey56)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 1698:
                if (networkName.equals(networkKey57)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 1699:
                if (networkName.equals(networkKey58)) {
                    key = StringDecoder.decode("");
                }
                break;
        }
        // Inputs equal to networkKey0 have no case here (the switch starts at 49), so they fall
        // through to the default.
        return key;
    }

    /**
     * Accepts a narrower set than normalizeNetworkKey: only inputs equal to networkKey1, 2, 3, 4,
     * 7 or 8 are mapped; anything else returns networkKey4.
     */
    public static String toCanonicalKey(String networkName) {
        // Unlike the other methods, the default is a field, so an unmatched input returns the same
        // networkKey4 object on every call without decoding.
        String key = networkKey4;

        // A null networkName throws NullPointerException. Cases 53 and 54 are absent, so inputs
        // equal to networkKey5 or networkKey6 get the default networkKey4.
        switch (networkName.hashCode()) {
            case 49:
                if (networkName.equals(networkKey1)) {
                    // Example: an input equal to networkKey1 with hash 49 returns networkKey0,
                    // while the same input in normalizeNetworkKey returns networkKey9; the two
                    // tables map keys differently.
                    key = networkKey0;
                }
                break;
            case 50:
                if (networkName.equals(networkKey2)) {
                    key = networkKey1;
                }
                break;
            case 51:
                if (networkName.equals(networkKey3)) {
                    // networkKey3 maps to itself here as well.
                    key = networkKey3;
                }
                break;
            case 52:
                if (networkName.equals(networkKey4)) {
                    // An input equal to networkKey4 returns networkKey2, which differs from the
                    // default networkKey4 returned for unmatched input.
                    key = networkKey2;
                }
                break;
            case 55:
                if (networkName.equals(networkKey7)) {
                    key = networkKey5;
                }
                break;
            case 56:
                if (networkName.equals(networkKey8)) {
                    key = networkKey6;
                }
                break;
        }

        // The result is always one of the fields networkKey0 through networkKey6, since every
        // branch and the default assign a field.
        return key;
    }

    /**
     * Uses the same six accepted inputs as toCanonicalKey, but every result, including the
     * default, is decoded on each call rather than taken from a field.
     */
    public static String toDefaultKey(String networkName) {
        // Returned for any input outside the six matched keys and for any hash collision that
        // fails equals.
        String key = StringDecoder.decode("");
        // A null networkName throws NullPointerException; the case labels must stay in step with
        // those in toCanonicalKey if the accepted set is meant to match.
        switch (networkName.hashCode()) {
            case 49:
                if (networkName.equals(networkKey1)) {
                    // Each match decodes its own result, so two calls with the same input return
                    // equal but distinct String objects.
                    key = StringDecoder.decode("");
                }
                break;
            case 50:
                if (networkName.equals(networkKey2)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 51:
                if (networkName.equals(networkKey3)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 52:
                if (networkName.equals(networkKey4)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 55:
                if (networkName.equals(networkKey7)) {
                    key = StringDecoder.decode("");
                }
                break;
            case 56:
                if (networkName.equals(networkKey8)) {
                    key = StringDecoder.decode("");
                }
                break;
        }

        // The result is never one of the networkKey fields by reference, because every path
        // assigns a freshly decoded string.
        return key;
    }

    /**
     * Maps an identifier string to a name by picking a constant of Network and calling
     * getNetworkName on it; unmatched identifiers get a decoded default.
     */
    public static String resolveNetworkName(String networkId) {
        // Decoded per call and kept when no case matches, for example for an identifier equal to
        // networkKey7, which has no case here.
        String networkName = StringDecoder.decode("");
        // A null networkId throws NullPointerException. The labels run from 48 up to 1754 and skip
        // some hashes, so identifiers equal to networkKey7, 13 to 16, 21, 23, 41 and 43 are not
        // resolved and return the default.
        switch (networkId.hashCode()) {
            // Only this method has a case for hash 48 and networkKey0, so an identifier equal to
            // networkKey0 resolves here while the other three methods return their defaults for
            // it.
            case 48:
                if (networkId.equals(networkKey0)) {
                    // Example: an identifier equal to networkKey0 with hash 48 enters this case,
                    // passes equals, and the result is whatever getNetworkName returns for this
                    // Network constant.
                    networkName = Network.MOPUB.getNetworkName();
                }
                break;
            case 49:
                if (networkId.equals(networkKey1)) {
                    networkName = Network.DFP.getNetworkName();
                }
                break;
            case 50:
                if (networkId.equals(networkKey2)) {
                    networkName = Network.ADMOB.getNetworkName();
                }
                break;
            case 51:
                if (networkId.equals(networkKey3)) {
                    networkName = Network.FACEBOOK.getNetworkName();
                }
                break;
            case 52:
                if (networkId.equals(networkKey4)) {
                    networkName = Network.APPLOVIN.getNetworkName();
                }
                break;
            case 53:
                if (networkId.equals(networkKey5)) {
                    networkName = Network.APPLOVIN_MAX.getNetworkName();
                }
                break;
            case 54:
                if (networkId.equals(networkKey6)) {
                    networkName = Network.UNITY.getNetworkName();
                }
                break;
            // Case 55 is skipped between 54 and 56, which is why an identifier equal to
            // networkKey7 is not resolved.
            case 56:
                if (networkId.equals(networkKey8)) {
                    networkName = Network.IRON_SOURCE.getNetworkName();
                }
                break;
            case 57:
                if (networkId.equals(networkKey9)) {
                    networkName = Network.ADCOLONY.getNetworkName();
                }
                break;
            case 1567:
                if (networkId.equals(networkKey10)) {
                    networkName = Network.CHARTBOOST.getNetworkName();
                }
                break;
            case 1568:
                if (networkId.equals(networkKey11)) {
                    networkName = Network.VUNGLE.getNetworkName();
                }
                break;
            case 1569:
                if (networkId.equals(networkKey12)) {
                    networkName = Network.DISPLAYIO.getNetworkName();
                }
                break;
            case 1574:
                if (networkId.equals(networkKey17)) {
                    networkName = Network.INMOBI.getNetworkName();
                }
                break;
            case 1575:
                if (networkId.equals(networkKey18)) {
                    networkName = Network.FYBER.getNetworkName();
                }
                break;
            case 1576:
                if (networkId.equals(networkKey19)) {
                    networkName = Network.TOUTIAO.getNetworkName();
                }
                break;
            case 1598:
                if (networkId.equals(networkKey20)) {
                    networkName = Network.GDT.getNetworkName();
                }
                break;
            // Case 1599 is absent before this label, so an identifier equal to networkKey21 falls
            // through to the default.
            case 1600:
                if (networkId.equals(networkKey22)) {
                    networkName = Network.MARKETPLACE.getNetworkName();
                }
                break;
            case 1602:
                if (networkId.equals(networkKey24)) {
                    networkName = Network._360.getNetworkName();
                }
                break;
            case 1603:
                if (networkId.equals(networkKey25)) {
                    networkName = Network._4399.getNetworkName();
                }
                break;
            case 1604:
                if (networkId.equals(networkKey26)) {
                    networkName = Network.BAIDU.getNetworkName();
                }
                break;
            case 1605:
                if (networkId.equals(networkKey27)) {
                    networkName = Network.MINTEGRAL.getNetworkName();
                }
                break;
            case 1606:
                if (networkId.equals(networkKey28)) {
                    networkName = Network.OPPO.getNetworkName();
                }
                break;
            case 1607:
                if (networkId.equals(networkKey29)) {
                    networkName = Network.VIVO.getNetworkName();
                }
                break;
            case 1629:
                if (networkId.equals(networkKey30)) {
                    networkName = Network.XIAOMI.getNetworkName();
                }
                break;
            case 1630:
                if (networkId.equals(networkKey31)) {
                    networkName = Network.CREATIVE.getNetworkName();
                }
                break;
            case 1631:
                if (networkId.equals(networkKey32)) {
                    networkName = Network.DAP.getNetworkName();
                }
                break;
            case 1632:
                if (networkId.equals(networkKey33)) {
                    networkName = Network.AMAZON.getNetworkName();
                }
                break;
            case 1633:
                if (networkId.equals(networkKey34)) {
                    networkName = Network.FLURRY.getNetworkName();
                }
                break;
            case 1634:
                if (networkId.equals(networkKey35)) {
                    networkName = Network.TAPJOY.getNetworkName();
                }
                break;
            case 1635:
                if (networkId.equals(networkKey36)) {
                    networkName = Network.NEND.getNetworkName();
                }
                break;
            case 1636:
                if (networkId.equals(networkKey37)) {
                    networkName = Network.MOBRAIN.getNetworkName();
                }
                break;
            case 1637:
                if (networkId.equals(networkKey38)) {
                    networkName = Network.ADGENERATION.getNetworkName();
                }
                break;
            case 1638:
                if (networkId.equals(networkKey39)) {
                    networkName = Network.MAIO.getNetworkName();
                }
                break;
            case 1660:
                if (networkId.equals(networkKey40)) {
                    networkName = Network.ALIGAMES.getNetworkName();
                }
                break;
            // Cases 1661 and 1663 are absent around here, leaving networkKey41 and networkKey43
            // unresolved.
            case 1662:
                if (networkId.equals(networkKey42)) {
                    networkName = Network.TUIA.getNetworkName();
                }
                break;
            case 1664:
                if (networkId.equals(networkKey44)) {
                    networkName = Network.CRITEO.getNetworkName();
                }
                break;
            case 1665:
                if (networkId.equals(networkKey45)) {
                    networkName = Network.ZHONGHUI_ADS.getNetworkName();
                }
                break;
            case 1666:
                if (networkId.equals(networkKey46)) {
                    networkName = Network.TMS.getNetworkName();
                }
                break;
            case 1667:
                if (networkId.equals(networkKey47)) {
                    networkName = Network.FIVE.getNetworkName();
                }
                break;
            case 1668:
                if (networkId.equals(networkKey48)) {
                    networkName = Network.KUAISHOU.getNetworkName();
                }
                break;
            case 1669:
                if (networkId.equals(networkKey49)) {
                    networkName = Network.PANGLE.getNetworkName();
                }
                break;
            case 1691:
                if (networkId.equals(networkKey50)) {
                    networkName = Network.YKY.getNetworkName();
                }
                break;
            case 1692:
                if (networkId.equals(networkKey51)) {
                    networkName = Network.IMOBILE.getNetworkName();
                }
                break;
            case 1693:
                if (networkId.equals(networkKey52)) {
                    networkName = Network.SIGMOB.getNetworkName();
                }
                break;
            case 1694:
                if (networkId.equals(networkKey53)) {
                    networkName = Network.PREBID.getNetworkName();
                }
                break;
            case 1695:
                if (networkId.equals(networkKey54)) {
                    networkName = Network.OUPENG.getNetworkName();
                }
                break;
            case 1696:
                if (networkId.equals(networkKey55)) {
                    networkName = Network.APPNEXUS.getNetworkName();
                }
                break;
            case 1697:
                if (networkId.equals(networkKey56)) {
                    networkName = Network.IFLY.getNetworkName();
                }
                break;
            case 1698:
                if (networkId.equals(networkKey57)) {
                    networkName = Network.YOUDAO.getNetworkName();
                }
                break;
            case 1699:
                if (networkId.equals(networkKey58)) {
                    networkName = Network.ALIBC.getNetworkName();
                }
                break;
            // From hash 1700 onward there are no matching fields, so the expected identifier is
            // decoded inside the equals test on every call that reaches this case; these cases
            // cost one decode only when the hash matches.
            case 1700:
                if (networkId.equals(StringDecoder.decode(""))) {
                    networkName = Network.QTT.getNetworkName();
                }
                break;
            case 1722:
                if (networkId.equals(StringDecoder.decode(""))) {
                    networkName = Network.LINKAI.getNetworkName();
                }
                break;
            case 1723:
                if (networkId.equals(StringDecoder.decode(""))) {
                    networkName = Network.JAD.getNetworkName();
                }
                break;
            case 1724:
                if (networkId.equals(StringDecoder.decode(""))) {
                    networkName = Network.TOPON.getNetworkName();
                }
                break;
            case 1725:
                if (networkId.equals(StringDecoder.decode(""))) {
                    networkName = Network.TRADPLUS.getNetworkName();
                }
                break;
            case 1726:
                if (networkId.equals(StringDecoder.decode(""))) {
                    networkName = Network.MEISHU.getNetworkName();
                }
                break;
            case 1727:
                if (networkId.equals(StringDecoder.decode(""))) {
                    networkName = Network.APPLOVIN_EXCHANGE.getNetworkName();
                }
                break;
            // The labels jump from 1727 to 1754; only identifiers whose hash is exactly 1754 and
            // which equal the decoded value reach this branch.
            case 1754:
                if (networkId.equals(StringDecoder.decode(""))) {
                    networkName = Network.BIGO.getNetworkName();
                }
                break;
        }
        // The result is either the decoded default or a name from getNetworkName; which Network
        // constant is used depends on a single hash and equals match, with no fallback search.
        return networkName;
    }
}
