/* Stand-in for the OneSignal SDK (not served here): how a notification influenced a session. */
package com.onesignal.influence.domain;

public enum OSInfluenceType {
    DIRECT, INDIRECT, UNATTRIBUTED, DISABLED
}
