/* Stand-in for the OneSignal SDK (not served here): the base of its outcome requests, which send a measure through the REST client. */
package unnamed;

import com.onesignal.OneSignalAPIClient;
import com.onesignal.OneSignalApiResponseHandler;

import org.json.JSONObject;

public abstract class ClientRequest {
    protected final OneSignalAPIClient client;

    public ClientRequest(OneSignalAPIClient client) {
        this.client = client;
    }

    public abstract void sendMeasure(JSONObject jsonBody, OneSignalApiResponseHandler responseHandler);
}
