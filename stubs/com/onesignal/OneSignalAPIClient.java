/* Stand-in for the OneSignal SDK (not served here): its REST client. */
package com.onesignal;

import org.json.JSONObject;

public interface OneSignalAPIClient {
    void post(String url, JSONObject jsonBody, OneSignalApiResponseHandler responseHandler);
}
