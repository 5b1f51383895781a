/* Stand-in for the OneSignal SDK (not served here): the handler of a REST response. */
package com.onesignal;

public interface OneSignalApiResponseHandler {
}
