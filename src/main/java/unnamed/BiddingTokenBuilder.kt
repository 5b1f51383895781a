package unnamed

import androidx.annotation.VisibleForTesting
import com.yahoo.ads.YASAds
import com.yahoo.ads.i0
import org.json.JSONException
import org.json.JSONObject

object BiddingTokenBuilder {
    private val logger = i0.e(BiddingTokenBuilder::class.java)

    /**
     * This method checks to see if we are over the trimming limit and trims the token.
     *
     * @param trimLimitSize The token's size needs to be less than or equal to this limit in order not to be trimmed.
     * @return The encoded string of the bidding token.
     */
    @JvmStatic
    fun trimToken(trimLimitSize: Int): String? {
        var encodedToken: String? = null
        val token = createBaseToken()
        if (token != null) {
            val untrimmedToken = Compressor.compress(token.toString())
            // Set the threshold we should trim
            if (untrimmedToken != null) {
                val encodedTokenSize = untrimmedToken.toByteArray(Charsets.UTF_8).size
                if (encodedTokenSize > trimLimitSize && trimLimitSize > 0) {
                    /* Trim Step 1 - trimmed flurry segmentation data from bidding token. */
                    token.remove("passthrough")
                    val trimmedEncodedTokenSize = untrimmedToken.toByteArray(Charsets.UTF_8).size

                    logger.g("Trim Step 1 - trimmed flurry segmentation data from bidding token. Bidding token size is: $trimmedEncodedTokenSize")
                    try {
                        token.put("trimError", 1)
                        val trimStep1EncodedToken = Compressor.compress(token.toString())

                        //recheck the token size
                        val trimStep1TokenSize = trimStep1EncodedToken.toByteArray(Charsets.UTF_8).size
                        // if the token is small enough, return it
                        if (trimStep1TokenSize <= trimLimitSize) {
                            return trimStep1EncodedToken
                        }
                        // Trim Step 2 - mark the token as still too large
                        token.put("trimError", 4)
                        encodedToken = Compressor.compress(token.toString())
                    } catch (e: JSONException) {
                        logger.c("Error trimming the bidding token.", e)
                    }
                    return encodedToken
                }
            }
            logger.g("No Bidding Token trimming required")
            return untrimmedToken
        }
        return null
    }

    @VisibleForTesting
    fun createBaseToken(): JSONObject? {
        val token = JSONObject()
        val env = JSONObject()
        val sdkInfo = JSONObject()
        val flurryAnalytics = JSONObject()

        try {
            token.put("tversion", "2.0") //token version

            val p = YASAds.getSDKInfo()
            sdkInfo.put("editionId", p.editionId)

            JsonUtils.putIfNotEmpty(env, "sdkInfo", sdkInfo)
            JsonUtils.putIfNotEmpty(token, "env", env)

            val passthroughData: MutableMap<String, Any>? = YASAds.v()
            if (passthroughData != null) {
                JsonUtils.putIfNotEmpty(flurryAnalytics, "flurryAnalytics", JSONObject(passthroughData))
                JsonUtils.putIfNotEmpty(token, "passthrough", flurryAnalytics)
            }

            JsonUtils.putIfNotEmpty(token, "privacy", PrivacyJsonBuilder.buildPrivacyJson())
            return token
        } catch (e: JSONException) {
            logger.c("Unable to get bidding token.", e)
        }
        return null
    }
}
