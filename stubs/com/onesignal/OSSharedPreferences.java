/* Stand-in for the OneSignal SDK (not served here): its preferences. */
package com.onesignal;

public interface OSSharedPreferences {
    String getPreferencesName();

    String getString(String prefsName, String key, String defaultValue);
}
