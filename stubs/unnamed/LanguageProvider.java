/* Stand-in for the OneSignal SDK (not served here): a source of the user's language. */
package unnamed;

public interface LanguageProvider {
    String getLanguage();
}
