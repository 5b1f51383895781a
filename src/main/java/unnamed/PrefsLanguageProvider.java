package unnamed;

import androidx.annotation.NonNull;

import com.onesignal.g2;

/**
 * 从偏好设置读取语言，默认为 "en"
 */
public class PrefsLanguageProvider implements LanguageProvider {
    private final g2 preferences;

    public PrefsLanguageProvider(g2 preferences) {
        this.preferences = preferences;
    }

    @Override
    @NonNull
    public String getLanguage() {
        return preferences.c(preferences.h(), "PREFS_OS_LANGUAGE", "en");
    }
}
