/* Stand-in for MBridge's native campaign type, named by the TradPlus adapter (MBridge SDK is not served here). */
package com.mbridge.msdk.out;

public class Campaign {
}
