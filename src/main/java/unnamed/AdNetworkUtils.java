/*
 * Builds a NetworkReport from an ad configuration, and maps free-form network names to a Network
 * constant or an integer id. buildReport resolves the configured network and adapter names through
 * AdConfigLoader and passes the result to parseNetwork. It then picks the label and the scaled
 * revenue, builds the report and logs it. parseNetwork and getNetworkId use one lookup pattern:
 * the name is lowercased, its hashCode picks a case, and equals against a decoded string confirms
 * it, so a string that only collides on the hash falls through to the default result. Neither
 * method keeps state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ad.report.common.AdConfigLoader;
import com.ad.report.common.Network;
import com.ad.report.common.NetworkReport;
import com.calteno.explore.StringDecoder;

/** Utility class for AdNetwork report. */
public class AdNetworkUtils {
  /**
   * The Network is decided by the value AdConfigLoader.findMatchingValue returns for the context
   * and both names, not by the raw network name. A null, empty or unmatched value gives
   * Network.UNKNOWN, and the report is still built.
   */
  public static NetworkReport buildReport(
      Context context, String tag, AdConfig adConfig) {
    Network network =
        AdNetworkUtils.parseNetwork(
            AdConfigLoader.findMatchingValue(
                context, adConfig.getNetworkName(), adConfig.getAdapterName()));
    // Only the two APPLOVIN constants take their label from getNetworkLabel; every other network,
    // UNKNOWN included, is labelled with the configured network name.
    String networkLabel =
        network == Network.APPLOVIN ||
                network == Network.APPLOVIN_EXCHANGE
            ? adConfig.getNetworkLabel()
            : adConfig.getNetworkName();
    // Revenue is multiplied by 1000, and zero or negative revenue becomes 0: 0.0025 gives 2.5, and
    // -0.1 gives 0. getRevenue() must return a non-null value, since doubleValue() is called on it
    // directly.
    double cpmAmount =
        adConfig.getRevenue().doubleValue() > 0 ? adConfig.getRevenue().doubleValue() * 1000 : 0;

    NetworkReport.Builder builder = NetworkReport.newBuilder();
    builder.setNetwork(network);
    builder.setLabel(networkLabel);
    builder.setAmount(cpmAmount);
    NetworkReport networkReport = builder.build();
    // The same report object that is logged at debug level under the caller's tag is returned.
    Log.d(tag, StringDecoder.decode("") + networkReport);
    return networkReport;
  }

  /**
   * Returns a small integer id for a recognised name, or -1 for a null, empty or unrecognised one.
   * Several names share an id: 1, 2 and 4 each come from more than one case.
   */
  public static int getNetworkId(String networkName) {
    if (TextUtils.isEmpty(networkName)) return -1;
    // Lowercasing makes the match case-insensitive, so the cases only need to cover lowercase
    // spellings.
    String lowerName = networkName.toLowerCase();
    // The hash code selects the candidate name, equals() confirms it.
    switch (lowerName.hashCode()) {
      case -1396342996:
        if (lowerName.equals(StringDecoder.decode(""))) return 1;
        break;
      case -1375841941:
        if (lowerName.equals(StringDecoder.decode(""))) return 4;
        break;
      case -1106754295:
        if (lowerName.equals(StringDecoder.decode(""))) return 1;
        break;
      case -1052618729:
        if (lowerName.equals(StringDecoder.decode(""))) return 3;
        break;
      case -895866265:
        if (lowerName.equals(StringDecoder.decode(""))) return 7;
        break;
      case -239580146:
        if (lowerName.equals(StringDecoder.decode(""))) return 4;
        break;
      case 3360003:
        if (lowerName.equals(StringDecoder.decode(""))) return 1;
        break;
      case 100361436:
        if (lowerName.equals(StringDecoder.decode(""))) return 2;
        break;
      case 604727084:
        if (lowerName.equals(StringDecoder.decode(""))) return 2;
        break;
      default:
        break;
    }
    // Reached when no hash case matched, or when a matching hash failed the equals check.
    return -1;
  }

  /**
   * Same lookup as getNetworkId, but the result is a Network constant. Aliases resolve alike:
   * ADMOB is reached from four cases, and UNITY, BIGO, PANGLE, FACEBOOK, MINTEGRAL and
   * APPLOVIN_EXCHANGE from two each.
   */
  public static Network parseNetwork(String name) {
    if (TextUtils.isEmpty(name)) return Network.UNKNOWN;
    String lowerName = name.toLowerCase();
    // The hash code selects the candidate name, equals() confirms it.
    switch (lowerName.hashCode()) {
      case -1249910051:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.ADCOLONY;
        break;
      case -1183962098:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.INMOBI;
        break;
      case -995541405:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.PANGLE;
        break;
      case -927389981:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.IRON_SOURCE;
        break;
      case -880962223:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.TAPJOY;
        break;
      case -805296079:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.VUNGLE;
        break;
      case -508965409:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.ADMOB;
        break;
      case -450782843:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.UNITY;
        break;
      case -291573477:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.UNITY;
        break;
      case -114365727:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.BIGO;
        break;
      case 107876:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.APPLOVIN_EXCHANGE;
        break;
      case 3023727:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.BIGO;
        break;
      case 3343802:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.MAIO;
        break;
      case 3377581:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.NEND;
        break;
      case 92668925:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.ADMOB;
        break;
      case 97901276:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.FYBER;
        break;
      case 104081947:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.MOPUB;
        break;
      case 107475191:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.DFP;
        break;
      case 241943585:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.ADMOB;
        break;
      case 497130182:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.FACEBOOK;
        break;
      case 529195262:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.MINTEGRAL;
        break;
      case 687417174:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.ADMOB;
        break;
      case 1126045977:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.MINTEGRAL;
        break;
      case 1126490981:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.FACEBOOK;
        break;
      case 1179703863:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.APPLOVIN;
        break;
      case 1439331115:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.APPLOVIN_EXCHANGE;
        break;
      case 1788315269:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.CHARTBOOST;
        break;
      case 1848841332:
        if (lowerName.equals(StringDecoder.decode(""))) return Network.PANGLE;
        break;
      default:
        break;
    }
    // Unrecognised names and hash collisions yield UNKNOWN rather than null, so buildReport always
    // gets a non-null network.
    return Network.UNKNOWN;
  }
}
