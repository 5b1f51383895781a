/*
 * Reads the stored language from the preferences file whose name the wrapped preferences object
 * reports, under key PREFS_OS_LANGUAGE, with "en" as the default value.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.onesignal.OSSharedPreferences;

/**
 * 从偏好设置读取语言，默认为 "en"
 */
public class PrefsLanguageProvider implements LanguageProvider {
    private final OSSharedPreferences preferences;

    public PrefsLanguageProvider(OSSharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    @NonNull
    public String getLanguage() {
        return preferences.getString(preferences.getPreferencesName(), "PREFS_OS_LANGUAGE", "en");
    }
}
