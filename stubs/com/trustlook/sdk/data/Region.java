/* Stand-in for TrustLook's server region (see CloudScanClient). */
package com.trustlook.sdk.data;

public enum Region {
    INTL
}
