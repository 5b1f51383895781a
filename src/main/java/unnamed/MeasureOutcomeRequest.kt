package unnamed

import com.onesignal.v2
import com.onesignal.x2
import org.json.JSONObject

class MeasureOutcomeRequest(client: v2) : ClientRequest(client) {
    override fun sendMeasure(jsonBody: JSONObject, responseHandler: x2) {
        client.l1ili1l1il1il1il1i("outcomes/measure", jsonBody, responseHandler)
    }
}
