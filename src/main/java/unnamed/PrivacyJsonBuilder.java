/*
 * Builds a privacy JSON object. For each provider from YASAds.n(), it merges provider.a() into a
 * fresh object and stores that under pub, keyed by the string from provider.l1ili1l1il1il1il1i().
 * It then merges in gdpr, ccpa and coppa sections from the private builders, reached through
 * INSTANCE. Each section is added with JsonUtils.putIfNotEmpty. With only ccpaApplies set, for
 * example, the ccpa part is {"ccpa":{"pub":{"inScope":true}}}.
 */
package unnamed;

import com.yahoo.ads.YASAds;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyJsonBuilder {

    /** Builds the complete privacy JSON object. */
    public static final JSONObject buildPrivacyJson() throws JSONException {
        JSONObject privacy = new JSONObject();

        for (com.yahoo.ads.y provider : YASAds.n()) {
            JSONObject providerJson = new JSONObject();
            JSONObject providerPublisherData = new JSONObject();
            // The provider data is merged into a new object rather than stored as the same
            // JSONObject.
            JsonUtils.deepMerge(providerPublisherData, provider.a());
            providerJson.put("pub", providerPublisherData);
            privacy.put(provider.l1ili1l1il1il1il1i(), providerJson);
        }

        JsonUtils.deepMerge(privacy, INSTANCE.buildGdpr());
        JsonUtils.deepMerge(privacy, INSTANCE.buildCcpa());
        JsonUtils.deepMerge(privacy, INSTANCE.buildCoppa());
        return privacy;
    }

    private final JSONObject buildGdpr() throws JSONException {
        JSONObject gdprJson = new JSONObject();
        JSONObject gdprSdkData = new JSONObject();
        JSONObject gdprPublisherData = new JSONObject();

        // putOpt skips the key when YASAds.q() returns null, leaving the sdk object empty.
        gdprSdkData.putOpt("ipInScope", YASAds.q());
        if (com.yahoo.ads.v.a("com.yahoo.ads.core", "gdprApplies", false)) {
            gdprPublisherData.put("inScope", true);
        }

        JsonUtils.putIfNotEmpty(gdprJson, "sdk", gdprSdkData);
        JsonUtils.putIfNotEmpty(gdprJson, "pub", gdprPublisherData);

        JSONObject json = new JSONObject();
        JsonUtils.putIfNotEmpty(json, "gdpr", gdprJson);
        return json;
    }

    private final JSONObject buildCcpa() throws JSONException {
        JSONObject ccpaJson = new JSONObject();
        JSONObject ccpaPublisherData = new JSONObject();

        if (com.yahoo.ads.v.a("com.yahoo.ads.core", "ccpaApplies", false)) {
            ccpaPublisherData.put("inScope", true);
        }

        JsonUtils.putIfNotEmpty(ccpaJson, "pub", ccpaPublisherData);

        JSONObject json = new JSONObject();
        JsonUtils.putIfNotEmpty(json, "ccpa", ccpaJson);
        return json;
    }

    private final JSONObject buildCoppa() throws JSONException {
        JSONObject coppaJson = new JSONObject();
        JSONObject coppaPublisherData = new JSONObject();

        if (com.yahoo.ads.v.a("com.yahoo.ads.core", "coppaApplies", false)) {
            // COPPA marks its publisher flag as applies, whereas GDPR and CCPA use inScope.
            coppaPublisherData.put("applies", true);
        }

        JsonUtils.putIfNotEmpty(coppaJson, "pub", coppaPublisherData);

        JSONObject json = new JSONObject();
        JsonUtils.putIfNotEmpty(json, "coppa", coppaJson);
        return json;
    }

    private PrivacyJsonBuilder() {
    }

    /**
     * Lets the static buildPrivacyJson call the private instance section builders.
     */
    public static final PrivacyJsonBuilder INSTANCE = new PrivacyJsonBuilder();
}
