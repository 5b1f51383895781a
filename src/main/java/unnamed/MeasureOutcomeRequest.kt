/*
 * Sends outcome measurement data by posting the JSON body to the outcomes/measure endpoint through
 * the inherited client, and the given handler receives the response.
 */
package unnamed

import com.onesignal.OneSignalAPIClient
import com.onesignal.OneSignalApiResponseHandler
import org.json.JSONObject

class MeasureOutcomeRequest(client: OneSignalAPIClient) : ClientRequest(client) {
    override fun sendMeasure(jsonBody: JSONObject, responseHandler: OneSignalApiResponseHandler) {
        client.post("outcomes/measure", jsonBody, responseHandler)
    }
}
