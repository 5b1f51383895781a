/*
 * Wraps Firebase Remote Config and Firebase Analytics behind static state shared by every caller.
 * RemoteConfigManager.initialize must run before fetchConfig or getValue: it sets the shared
 * FirebaseRemoteConfig instance and the fetch interval, and seeds defaults parsed from an
 * encrypted XML asset. fetchConfig posts a fetch through ThreadUtils, then on success calls
 * fetchAndActivate and reports the activation result to the callback, otherwise reporting false.
 * AnalyticsHelper.initialize must likewise come before setUserProperty, which throws
 * IllegalStateException until it has.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.utils.AesUtils;
import com.calteno.explore.utils.StreamUtils;
import com.calteno.explore.utils.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FirebaseHelper {
    private static final String EMPTY_STRING = "";

    /**
     * Supplies the constant passed as the first argument of every AppLogger call in this file.
     */
    static String getEmptyString() {
        return EMPTY_STRING;
    }

    // Callback for fetch completion
    public interface FetchCallback {
        /**
         * Receives true only when the fetch and the later activation both succeed; every failure
         * path reports false.
         */
        @MainThread
        void onFetchResult(boolean isSuccessful);
    }

    /**
     * Remote config manager that handles fetching and retrieval of configuration values.
     */
    public static class RemoteConfigManager {
        /**
         * Null until initialize runs, so fetchConfig or getValue called earlier fail with
         * NullPointerException.
         */
        private static FirebaseRemoteConfig remoteConfig;
        /**
         * Passed to fetch as the minimum fetch interval: with 3600, values fetched less than an
         * hour ago are served from cache instead of being refetched.
         */
        private static long cacheExpirationSeconds;

        public static void initialize(Context context) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // Built with the builder's defaults; setConfigSettingsAsync is not awaited, so the
            // settings apply in the background.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
            remoteConfig.setConfigSettingsAsync(configSettings);

            // Load default values from XML
            Map<String, Object> defaultConfig = loadDefaults(context, StringDecoder.decode(""));
            // The map can be empty, because loadDefaults swallows every error and returns whatever
            // it collected before the failure.
            remoteConfig.setDefaultsAsync(defaultConfig);
            cacheExpirationSeconds = 3600L; // one hour
            AppLogger.info(getEmptyString(), StringDecoder.decode("") + remoteConfig);
        }

        public static void fetchConfig(@NonNull final FetchCallback callback) {
            // Nothing happens on the calling thread; the callback fires later from a Task
            // listener, never from this call itself.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Load new values from Firebase
                    Task<Void> fetchTask = remoteConfig.fetch(cacheExpirationSeconds);
                    fetchTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            boolean status = false;
                            // On success the result comes from fetchAndActivate's listener, and
                            // the return below skips the trailing callback so the callback fires
                            // exactly once.
                            if (task.isSuccessful()) {
                                try {
                                    remoteConfig.fetchAndActivate().addOnCompleteListener(activation -> {
                                        AppLogger.debug(getEmptyString(), StringDecoder.decode("") + activation.isSuccessful());
                                        callback.onFetchResult(activation.isSuccessful());
                                    });
                                    return;
                                } catch (Exception ex) {
                                    // status stays false
                                }
                                // Reached only if fetchAndActivate throws synchronously, in which
                                // case status is still false.
                                AppLogger.debug(getEmptyString(), StringDecoder.decode("") + status);
                            } else {
                                Exception ex = task.getException();
                                AppLogger.error(getEmptyString(), StringDecoder.decode(""), ex);
                                if (ex instanceof FirebaseRemoteConfigFetchThrottledException) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // Remaining wait is throttle end minus now in whole seconds,
                                    // truncated: an end at 1,000,000 ms with now at 940,500 ms
                                    // gives 59,500 / 1000 = 59.
                                    long throttleTimeRemainingSecs = (((FirebaseRemoteConfigFetchThrottledException) task.getException()).getThrottleEndTimeMillis() - currentTimeMillis) / 1000;
                                    AppLogger.warning(getEmptyString(), StringDecoder.decode("") + throttleTimeRemainingSecs + StringDecoder.decode(""));
                                }
                            }
                            // Reports false for a failed fetch or a synchronous exception; the
                            // success path has already returned.
                            callback.onFetchResult(status);
                        }
                    });
                }
            });
        }

        /**
         * Returns the active fetched value for the key, or the default seeded during initialize
         * when nothing has been fetched.
         */
        public static FirebaseRemoteConfigValue getValue(@NonNull String key) throws Exception {
            return remoteConfig.getValue(key);
        }

        /**
         * Reads the whole asset, AES-decrypts its hex text, parses the XML, and for each matching
         * entry element takes the text of the first child of two tag names as key and value. Any
         * exception ends the loop and returns the pairs gathered so far.
         */
        private static Map<String, Object> loadDefaults(Context context, String assetPath) {
            Map<String, Object> defaults = new HashMap<>();
            try {
                InputStream inputStream = context.getAssets().open(assetPath);
                String inStr = StreamUtils.readStream(inputStream);
                String content = AesUtils.decryptHex(StringDecoder.decode(""), inStr);
                javax.xml.parsers.DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Keeps entity references as nodes instead of substituting their replacement text
                // into the parsed content.
                dbf.setExpandEntityReferences(false);
                javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();

                // getBytes uses the platform default charset to turn the decrypted text back into
                // bytes for the parser.
                Document document = db.parse(new ByteArrayInputStream(content.getBytes()));

                // Extract required nodes
                Element rootElement = document.getDocumentElement();
                NodeList entries = rootElement.getElementsByTagName(StringDecoder.decode(""));
                for (int i = 0; i <= entries.getLength(); i++) {

                    Element curNode = (Element)entries.item(i);

                    NodeList keyNodeList = curNode.getElementsByTagName(StringDecoder.decode(""));
                    String key = keyNodeList.item(0).getTextContent();

                    NodeList valueNodeList = curNode.getElementsByTagName(StringDecoder.decode(""));
                    String value = valueNodeList.item(0).getTextContent();

                    // Entries with an empty or null key or value are skipped; a repeated key keeps
                    // the later value, since put overwrites.
                    if (key != null && !"".equals(key)
                        && value != null && !"".equals(value)) {
                        defaults.put(key, value);
                    }
                }
            } catch (Exception ex1) {
                // Ignore this case
            }
            return defaults;
        }
    }

    /**
     * Holds one shared FirebaseAnalytics instance plus a flag recording whether initialize has
     * succeeded.
     */
    public static class AnalyticsHelper {
        private static boolean initialized;
        private static FirebaseAnalytics analytics;

        /**
         * Logs the key and value before checking the flag, so a call made before initialize is
         * still logged and then throws.
         */
        public static void setUserProperty(@NonNull String key, @NonNull String value) {
            AppLogger.debug(getEmptyString(), StringDecoder.decode("") + key + StringDecoder.decode("") + value);
            if (!initialized) {
                throw new IllegalStateException(StringDecoder.decode(""));
            }
            analytics.setUserProperty(key, value);
        }

        public static void initialize(Context context) {
            // Only the first call with a non-null context creates the instance; later calls do
            // nothing, and a null context leaves the helper uninitialized.
            if (analytics == null && context != null) {
                analytics = FirebaseAnalytics.getInstance(context);
                AppLogger.info(getEmptyString(), StringDecoder.decode("") + analytics);
                initialized = true;
            }
        }
    }
}
